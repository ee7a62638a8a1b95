package com.ixsatro.gameshow;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app as the tests run it (robolectric.properties), on a phone as it usually is: its storage
 * is mounted, and the system's default handler ends an app after an uncaught exception once crash
 * reporting has written its report (the test JVM has none, so a handler that logs stands in).
 */
public class TestGameShowApp extends GameShowApp {
    @Override
    public void onCreate() {
        // A handler that is already set is kept, so this logging one only fills the gap left by
        // the test JVM.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
                System.err.println("Uncaught in " + thread.getName());
                error.printStackTrace();
            });
        }
        // Both steps come before super.onCreate, so the app's own start-up sees mounted storage
        // and an existing default handler.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        super.onCreate();
    }
}
