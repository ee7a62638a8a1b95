/*
 * Starts a recording through the service. A screen-off broadcast must then stop isRecording and
 * freeze getRecTime, and a screen-on broadcast must resume without counting the paused time. A
 * stop must then leave a stored video whose id is not "0". The broadcasts go through the
 * application, so the service's screen receivers must be registered, which is why firstStartTap
 * runs first.
 */
package com.dordero.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ZaldaTo.core.RecPlay;
import com.ixsatro.gameshow.Hosts;
import com.ixsatro.gameshow.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J11: the screen going off pauses a recording, coming on resumes it; paused time is not counted. */
@RunWith(RobolectricTestRunner.class)
public class PauseTest {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void screenOffPausesAndScreenOnResumes() throws Exception {
        RecorderHost host = RecorderHost.prepared();
        host.firstStartTap();
        RecorderService.sendRecordStart(RuntimeEnvironment.getApplication());
        Hosts.idleUntil(RecPlay.Recorder::isRecording);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Hosts.idleUntil(() -> !RecPlay.Recorder.isRecording());
        long pausedAt = RecPlay.Recorder.getRecTime();
        Thread.sleep(300);
        // The recorded time must not move during 300 ms of pause.
        assertEquals(pausedAt, RecPlay.Recorder.getRecTime());

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        Hosts.idleUntil(RecPlay.Recorder::isRecording);
        // If the 300 ms pause were counted, the time would be at least pausedAt + 300.
        assertTrue(RecPlay.Recorder.getRecTime() < pausedAt + 300);

        RecorderService.sendRecordStop(RuntimeEnvironment.getApplication());
        // The stop finishes only when a stored video has an id other than "0". Checking
        // isRecording alone would pass too early.
        Hosts.idleUntil(() -> RecPlay.getSdkDbManager().getLastVideo() != null
                && !"0".equals(RecPlay.getSdkDbManager().getLastVideo().getVideoId()));
        assertFalse(RecPlay.Recorder.isRecording());
    }
}
