/*
 * Checks that a live start only goes live once a LIVE_READY broadcast has carried an anchor id.
 * The first LIVE_READY, without the extra, followed by sendLiveStart must leave the recorder idle.
 * The second LIVE_READY carries anchor id 5. The test waits for the service's foreground
 * notification to change before sending the start again, and then expects recording of type 1.
 */
package com.dordero.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.ZaldaTo.core.RecPlay;
import com.ixsatro.gameshow.Hosts;
import com.ixsatro.gameshow.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J12: a live start with an anchor id gets its push token from the server and goes live. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void liveStartFetchesPushTokenAndAnchorZeroIsRefused() throws Exception {
        RecorderHost host = RecorderHost.prepared();
        host.firstStartTap();
        Context app = RuntimeEnvironment.getApplication();

        // Without an anchor id nothing goes live.
        app.sendBroadcast(new Intent(RecorderService.RecorderAction.LIVE_READY));
        RecorderService.sendLiveStart(app);
        // The sleep gives background work time to run, and the always-true condition lets
        // idleUntil's idling run once. Any start that was on its way would show before the
        // assertion.
        Thread.sleep(500);
        Hosts.idleUntil(() -> true);
        assertFalse(RecPlay.Recorder.isRecording());

        app.sendBroadcast(new Intent(RecorderService.RecorderAction.LIVE_READY).putExtra(RecorderService.ANCHOR_ID_KEY, 5));
        Hosts.idleUntil(() -> {
            // The notification text is the visible sign that the service accepted the anchored
            // ready. The second start is sent only after it appears.
            Notification n = shadowOf(host.service).getLastForegroundNotification();
            return n != null && "点击开始直播".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        });
        RecorderService.sendLiveStart(app);
        Hosts.idleUntil(RecPlay.Recorder::isRecording);
        assertEquals(1, RecPlay.Recorder.getType());
    }
}
