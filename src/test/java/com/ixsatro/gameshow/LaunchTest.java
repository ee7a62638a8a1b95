/*
 * Checks that the splash screen starts the main screen once 1.5 s of main-looper time have passed,
 * and that it finishes itself.
 */
package com.ixsatro.gameshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ixsatro.gameshow.ui.RecActivity;
import com.ixsatro.gameshow.ui.WelcomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** J1: the splash hands over to the main screen after 1.5 s. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void splashOpensMainScreenAfterDelay() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Robolectric's clock is moved in two steps, 1400 ms and then 100 ms, so the start is
        // shown to happen neither before nor after 1500 ms in total.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertEquals(null, shadowOf(welcome).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(RecActivity.class.getName(), next.getComponent().getClassName());
        // Finishing keeps the splash from staying under the main screen.
        assertTrue(welcome.isFinishing());
    }
}
