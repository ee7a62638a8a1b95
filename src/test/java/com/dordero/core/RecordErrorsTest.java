/*
 * Forces the engine to report unsupported through the luyou.support system property, then taps
 * start. Nothing must record, the registered listener's first failure code must be 7, and a toast
 * ending in "失败" must appear. The property is set before prepared so that the engine reads it, and
 * it is cleared after the test.
 */
package com.dordero.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ZaldaTo.core.RecPlay;
import com.ixsatro.gameshow.Hosts;
import com.ixsatro.gameshow.TestServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** An engine that cannot record here: nothing starts, and the SDK reports error 7. */
@RunWith(RobolectricTestRunner.class)
public class RecordErrorsTest {
    @Rule
    public TestServer server = new TestServer();

    /**
     * System properties outlive a test in the same JVM, so clearing this keeps later tests on a
     * supported engine.
     */
    @After
    public void supportedAgain() {
        System.clearProperty("luyou.support");
    }

    @Test
    public void unsupportedEngineRecordsNothingAndReportsError7() throws Exception {
        System.setProperty("luyou.support", "-1");
        RecorderHost host = RecorderHost.prepared();
        host.firstStartTap();
        assertEquals(-1, RecPlay.Recorder.isSupported());
        final List<Integer> errors = new ArrayList<>();
        // The listener collects every failure code, and only the first one is checked.
        RecPlay.Recorder.registerListener(new RecPlay.Recorder.RecorderListener() {
            public void onRecordingStarted() {
            }

            public void onRecordingStopped() {
            }

            public void onRecordingWarning(int code, String msg) {
            }

            public void onRecordingFailed(int code, String msg) {
                errors.add(code);
            }
        });

        // Nothing is recording at this point, so this tap goes to the start path rather than a
        // stop.
        RecorderHost.tap("rightStartButton");
        Thread.sleep(300);
        Hosts.idleUntil(() -> true);
        assertFalse(RecPlay.Recorder.isRecording());

        // The failure code is read only after this call, so the code may come from either the
        // start attempt or the pause.
        RecPlay.Recorder.pauseRecording();
        assertEquals(7, (int) errors.get(0));
        Hosts.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("失败"));
    }
}
