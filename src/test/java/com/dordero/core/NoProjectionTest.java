/*
 * Answers the capture-consent request with RESULT_CANCELED and no data, then prepares and taps
 * start as usual. It expects no recording and an empty or absent video directory. The setup
 * mirrors RecorderHost.prepared, with the consent refused, and a bare RecorderHost is used only
 * for its service.
 */
package com.dordero.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.ZaldaTo.core.RecPlay;
import com.ixsatro.gameshow.Hosts;
import com.ixsatro.gameshow.TestServer;
import com.ixsatro.gameshow.ui.RecActivity;
import com.ixsatro.rectools.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** Capture consent refused: a start records nothing. */
@RunWith(RobolectricTestRunner.class)
public class NoProjectionTest {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void startWithoutProjectionRecordsNothing() throws Exception {
        Hosts.appTaskOnTop(RecActivity.class);
        RecActivity activity = Robolectric.buildActivity(RecActivity.class).setup().get();
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        // The refusal answers the activity's own pending consent request, so the app has no
        // projection.
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_CANCELED, null);
        activity.findViewById(R.id.shupingBt).performClick();
        Hosts.idleUntil(() -> RecorderToolBar.floatView != null);
        RecorderHost host = new RecorderHost();
        // The host's activity field stays null, because firstStartTap needs only the float toolbar
        // and the started-service intent.
        host.firstStartTap();

        RecorderService.sendRecordStart(activity);
        Thread.sleep(500);
        Hosts.idleUntil(() -> true);
        assertFalse(RecPlay.Recorder.isRecording());
        String[] files = new File(RecPlay.getVideoDir()).list();
        // list() returns null when the directory does not exist, and that counts as zero files.
        assertEquals(0, files == null ? 0 : files.length);
    }
}
