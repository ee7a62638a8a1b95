/*
 * Checks that the first tap on the float toolbar's start button initializes RecPlay, copies the
 * engine library into the app's files directory and gets the recorder service built. It uses
 * RecorderHost to reach the prepared state. It also checks the engine's support answers and that
 * the tap itself does not start a recording.
 */
package com.dordero.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ZaldaTo.core.RecPlay;
import com.ixsatro.gameshow.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** J7: the first start tap loads the engine from the assets and starts the recorder service. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void firstStartLoadsEngineAndStartsService() throws Exception {
        RecorderHost host = RecorderHost.prepared();
        // Initialization must not have happened during preparation, so the tap is what triggers
        // it.
        assertFalse(RecPlay.isInitialize());
        host.firstStartTap();

        assertTrue(RecPlay.isInitialize());
        Context app = RuntimeEnvironment.getApplication();
        // The copied library must exist and be non-empty under the files directory.
        assertTrue(new File(app.getFilesDir(), "30200/libluyou.so").length() > 0);
        // 0 means supported. RecordErrorsTest forces -1 to get the unsupported case.
        assertEquals(0, RecPlay.Recorder.isSupported());
        assertTrue(RecPlay.Recorder.isHDSupported());
        assertTrue(host.service != null);
        // The start broadcast from this first tap had no receiver yet, so nothing records.
        assertFalse(RecPlay.Recorder.isRecording());
    }
}
