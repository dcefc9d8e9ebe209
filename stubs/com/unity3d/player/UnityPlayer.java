// Stand-in for Unity's engine class com.unity3d.player.UnityPlayer, which no registry serves:
// UnitySendMessage logs each message and keeps it, in order, as "GameObject.method: message".
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * No scene receives any message, and messages grows until a caller clears it.
 */
public class UnityPlayer {
    public static Activity currentActivity;
    public static final List<String> messages = new CopyOnWriteArrayList<>();

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        String received = gameObject + "." + methodName + ": " + message;
        Log.i("Unity", received);
        messages.add(received);
    }
}
