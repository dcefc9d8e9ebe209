// Stand-in for Unity's engine class com.unity3d.player.UnityPlayerActivity, which no registry
// serves: an Activity that becomes UnityPlayer.currentActivity once it is created.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/**
 * Unlike Unity's class, this starts no engine or player view.
 */
public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
