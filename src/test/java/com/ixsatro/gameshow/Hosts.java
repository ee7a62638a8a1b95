/*
 * Shapes what the phone reports to the app under Robolectric. appTaskOnTop lists one running task
 * whose top activity is the given class, and network sets the active connection and the entry for
 * its type. idleUntil drives the main looper until background work has posted its result. The
 * setters change shadows of the application's system services, so they must run before the code
 * that reads them.
 */
package com.ixsatro.gameshow;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;
import java.util.function.BooleanSupplier;

/** What the phone provides around the app in these tests. */
public final class Hosts {
    private Hosts() {
    }

    /** The app's task, as the phone lists it while the app is on top. */
    public static void appTaskOnTop(Class<?> top) {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(context, top);
        ShadowActivityManager am = shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        // The list replaces any tasks set before, so the given class is the only top activity the
        // app can find.
        am.setTasks(Collections.singletonList(task));
    }

    /** The phone's network: Wi-Fi, mobile data, or none. */
    public static void network(int type, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected ? NetworkInfo.State.CONNECTED
                : NetworkInfo.State.DISCONNECTED);
        // The active network and the per-type lookup both return the same info, so code that asks
        // either way sees the same state.
        shadowOf(cm).setActiveNetworkInfo(info);
        shadowOf(cm).setNetworkInfo(type, info);
    }

    /** Runs the main looper until the condition holds, for background work that posts back. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        // The condition is checked before each idle, so one that already holds returns at once
        // without running the looper.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling runs what is queued on the main thread, and the 20 ms sleep then gives
            // background threads time to post; after 15 s without the condition the test fails
            // instead of hanging.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
