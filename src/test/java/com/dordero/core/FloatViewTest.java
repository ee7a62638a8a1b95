package com.dordero.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ixsatro.gameshow.Hosts;
import com.ixsatro.gameshow.TestServer;
import com.ixsatro.gameshow.tools.AppPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J6: the float toolbar docks right, snaps to the side it is dropped on, and keeps that side. */
@RunWith(RobolectricTestRunner.class)
public class FloatViewTest {
    @Rule
    public TestServer server = new TestServer();

    private static void touch(FloatView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void dragSnapsToLeftAndHideRemembersSide() throws Exception {
        RecorderHost host = RecorderHost.prepared();
        FloatView view = RecorderToolBar.floatView;
        assertFalse(view.getLocation());

        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, 60, 300);
        touch(view, MotionEvent.ACTION_UP, 60, 300);
        assertTrue(view.getLocation());

        RecorderToolBar toolBar = RecorderToolBar.getInstance(host.activity);
        toolBar.hideFloatView();
        Hosts.idleUntil(() -> view.getVisibility() == View.GONE);
        assertTrue(AppPreferences.isFloatViewLocation(host.activity));

        toolBar.showFloatView();
        Hosts.idleUntil(() -> view.getVisibility() == View.VISIBLE);
        assertTrue(view.getLocation());
        assertEquals(0, ((android.view.WindowManager.LayoutParams) org.robolectric.util.ReflectionHelpers.getField(view, "windowParams")).x);
    }
}
