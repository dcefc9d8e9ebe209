/*
 * Base for the Robolectric tests. Each test gets a freshly launched MainActivity and an empty
 * UnityPlayer.messages, plus helpers that wait for messages sent from worker threads while running
 * the main looper.
 */
package com.jalrato.parentcontrol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Launches MainActivity as Android does from the manifest's launcher entry, with Unity's messages cleared. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected MainActivity activity;

    @Before
    public void launchApp() throws Exception {
        activity = launch(new Bundle());
        // Cleared after launch because launching itself sends Unity a WebCallBack, which would
        // otherwise shift every message count.
        UnityPlayer.messages.clear();
    }

    protected static MainActivity launch(Bundle extras) throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).putExtras(extras);
        // The class named by the manifest's launcher entry is loaded and built. The cast throws
        // ClassCastException if that class is not MainActivity.
        Class<? extends Activity> launched = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        return (MainActivity) Robolectric.buildActivity(launched, launcher).setup().get();
    }

    /** Waits up to 5 s for worker threads, running the main looper meanwhile. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            // Idling runs whatever worker threads have posted to the main looper. After 500 rounds
            // of 10 ms the loop gives up without any error.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    protected static String awaitUnity(int count) throws InterruptedException {
        await(() -> UnityPlayer.messages.size() >= count);
        // count is cumulative and 1-based. On timeout the list is too short and get throws
        // IndexOutOfBoundsException.
        return UnityPlayer.messages.get(count - 1);
    }
}
