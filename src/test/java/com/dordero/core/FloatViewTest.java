/*
 * Drives the float toolbar with synthetic touches on an xhdpi screen, then hides and shows it
 * through RecorderToolBar. The test checks that a drop on the left flips getLocation from false to
 * true, that hiding saves that side in AppPreferences, and that showing again restores it at x = 0
 * in an overlay window. It then checks the timer text size, the back button with no app task
 * listed, and hiding after the toolbar setting is turned off.
 */
package com.dordero.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixsatro.gameshow.Hosts;
import com.ixsatro.gameshow.TestServer;
import com.ixsatro.gameshow.tools.AppPreferences;
import com.ixsatro.gameshow.ui.RecActivity;
import com.ixsatro.rectools.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/**
 * J6: the float toolbar docks right in an overlay window, snaps to the side it is dropped on, keeps
 * that side, goes back to the app and hides.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatViewTest {
    @Rule
    public TestServer server = new TestServer();

    /**
     * The event goes straight to onTouchEvent, bypassing dispatch. It is recycled afterwards
     * because obtain takes it from a shared pool.
     */
    private static void touch(FloatView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void dragSnapsToLeftAndHideRemembersSide() throws Exception {
        RecorderHost host = RecorderHost.prepared();
        FloatView view = RecorderToolBar.floatView;
        // false is the right-hand dock the toolbar starts in.
        assertFalse(view.getLocation());

        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        // Moving to x = 60 leaves the toolbar near the left edge, so the up event should snap it
        // left.
        touch(view, MotionEvent.ACTION_MOVE, 60, 300);
        touch(view, MotionEvent.ACTION_UP, 60, 300);
        assertTrue(view.getLocation());

        RecorderToolBar toolBar = RecorderToolBar.getInstance(host.activity);
        toolBar.hideFloatView();
        Hosts.idleUntil(() -> view.getVisibility() == View.GONE);
        // Hiding writes the side to the preferences, which is where showFloatView reads it back
        // from.
        assertTrue(AppPreferences.isFloatViewLocation(host.activity));

        toolBar.showFloatView();
        Hosts.idleUntil(() -> view.getVisibility() == View.VISIBLE);
        assertTrue(view.getLocation());
        WindowManager.LayoutParams params = ReflectionHelpers.getField(view, "windowParams");
        // A left dock puts the window's x at 0.
        assertEquals(0, params.x);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);
        // The timer's text is its dimension's size on a dense screen too.
        TextView time = ReflectionHelpers.getField(view, "rightTimeText");
        assertEquals(host.activity.getResources().getDimension(R.dimen.tv_size_float_view), time.getTextSize(), 0.01f);

        // Back with no task of the app listed opens the main screen.
        Application app = RuntimeEnvironment.getApplication();
        // An empty task list makes back start RecActivity instead of returning to an existing
        // task.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        RecorderHost.tap("leftBreakButton");
        assertEquals(RecActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, view.getVisibility());

        // Turned off in the settings while shown, the toolbar still hides.
        toolBar.showFloatView();
        Hosts.idleUntil(() -> view.getVisibility() == View.VISIBLE);
        AppPreferences.putBoolean(host.activity, "showRecordToolbar", false);
        toolBar.hideFloatView();
        Hosts.idleUntil(() -> view.getVisibility() == View.GONE);
    }
}
