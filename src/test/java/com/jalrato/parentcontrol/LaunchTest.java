/*
 * Checks what a launch hands to Unity and Tool. Fresh launch data is decoded into web data that
 * can be read only once, and stale or malformed data is dropped. It also checks that Tool's
 * activity lookup, Unity calls and browser jumps work against the running activity.
 */
package com.jalrato.parentcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.jalrato.parentcontrol.uikit.Tool;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;

public class LaunchTest extends AppTest {
    private static Bundle launchData(long age) {
        Bundle extras = new Bundle();
        // preAct_time is the launch time in milliseconds as text; age moves it into the past.
        extras.putString("preAct_time", String.valueOf(System.currentTimeMillis() - age));
        extras.putString("qqdaraparam", "room%3D7%26name%3D%E5%AD%A6");
        return extras;
    }

    @Test
    public void launchHandsFreshLaunchDataToUnityOnce() throws Exception {
        // Web data is static and outlives earlier tests, so it is read once here to drain it.
        Tool.GetWebData();
        MainActivity launched = launch(launchData(0));

        assertSame(launched, MainActivity.toolActivity);
        // Every launch sends one WebCallBack with an empty argument; the data itself is fetched
        // through GetWebData.
        assertEquals(List.of("GameManager.WebCallBack: "), UnityPlayer.messages);
        assertEquals("room=7&name=学", Tool.GetWebData());
        assertEquals("", Tool.GetWebData());
    }

    @Test
    public void staleOrMalformedLaunchDataIsDropped() throws Exception {
        Tool.GetWebData();
        // A launch time 6000 ms old and one that is not a number are both ignored, though each
        // launch still signals Unity.
        launch(launchData(6000));
        Bundle malformed = launchData(0);
        malformed.putString("preAct_time", "yesterday");
        launch(malformed);

        assertEquals(List.of("GameManager.WebCallBack: ", "GameManager.WebCallBack: "), UnityPlayer.messages);
        assertEquals("", Tool.GetWebData());
    }

    @Test
    public void toolReachesUnityByReflection() throws Exception {
        Field cached = Tool.class.getDeclaredField("_unityActivity");
        cached.setAccessible(true);
        // Clearing the cached activity forces getUnityActivity to look it up again.
        cached.set(null, null);

        assertSame(activity, Tool.getUnityActivity());
        // Messages reach Unity in the form object.method: argument.
        assertTrue(Tool.callUnity("Canvas", "OnText", "hi"));
        assertEquals(List.of("Canvas.OnText: hi"), UnityPlayer.messages);
    }

    @Test
    public void jumpToBrowserOpensOnlyValidUrls() {
        assertTrue(Tool.jumpToBrowser("https://example.com/page"));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/page", opened.getDataString());

        assertFalse(Tool.jumpToBrowser("not a url"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
