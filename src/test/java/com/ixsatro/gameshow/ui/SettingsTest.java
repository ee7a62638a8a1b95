/*
 * Checks the settings screen from end to end. The screen opens from the main screen's header
 * button, shows the default video path, saves three switches when left with the back button, and
 * shows them again on a fresh instance. The test then initializes RecPlay, grants a media
 * projection and records once. The output file's text must contain each setting as a key=value
 * line, which is how the test sees what the engine received.
 */
package com.ixsatro.gameshow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ZaldaTo.core.RecPlay;
import com.dordero.core.RecordConfig;
import com.ixsatro.gameshow.ConsentTest;
import com.ixsatro.gameshow.Hosts;
import com.ixsatro.gameshow.TestServer;
import com.ixsatro.rectools.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** J13: the settings screen saves each switch; the next recording hands them to the engine. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void switchesAreSavedShownAgainAndUsedByTheRecorder() throws Exception {
        RecActivity main = Robolectric.buildActivity(RecActivity.class).setup().get();
        main.findViewById(R.id.header_right_img).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // The right-hand header image on the main screen is what opens the settings screen.
        assertEquals(RecSettingActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<RecSettingActivity> first = Robolectric.buildActivity(RecSettingActivity.class, open).setup();
        RecSettingActivity settings = first.get();
        // By default, the shown path ends with the absolute form of DEFAULT_PATH followed by the
        // package name.
        assertTrue(((TextView) settings.findViewById(R.id.tv_video_path)).getText().toString()
                .endsWith(new File(RecordConfig.DEFAULT_PATH + settings.getPackageName() + "/").getAbsolutePath()));
        ((CheckBox) settings.findViewById(R.id.audio_switch)).setChecked(false);
        ((CheckBox) settings.findViewById(R.id.hardware_rec)).setChecked(false);
        ((CheckBox) settings.findViewById(R.id.color_repair)).setChecked(true);
        // Leaving through the left header button finishes the screen, and the switch states are
        // expected to be saved by then.
        settings.findViewById(R.id.header_left_img).performClick();
        assertTrue(settings.isFinishing());

        // A fresh instance, built without the earlier intent, must read the saved states back.
        RecSettingActivity again = Robolectric.buildActivity(RecSettingActivity.class).setup().get();
        assertFalse(((CheckBox) again.findViewById(R.id.audio_switch)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.hardware_rec)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.color_repair)).isChecked());

        RecPlay.initialize(RuntimeEnvironment.getApplication());
        MediaProjectionManager projections = (MediaProjectionManager) main.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // The capture grant from ConsentTest is turned into a media projection and handed to the
        // engine, which needs one before it can start recording.
        RecPlay.setMediaProjection(projections.getMediaProjection(Activity.RESULT_OK, ConsentTest.grantedCapture()));
        assertTrue(RecPlay.Recorder.startRecording());
        RecPlay.Recorder.stopRecording();
        // The last video's file is read as UTF-8 text; in this test it holds the settings the
        // recorder was given.
        String recorded = new String(Files.readAllBytes(new File(
                RecPlay.getSdkDbManager().getLastVideo().getVideoUrl()).toPath()), StandardCharsets.UTF_8);
        // Each switch maps to one line: audio off gives audioEnable=0, hardware recording off
        // gives videoCaptureMethod=mem, and colour repair on gives videoReverseColour=1. The
        // trailing newline keeps a longer value from also matching.
        assertTrue(recorded, recorded.contains("audioEnable=0\n") && recorded.contains("videoCaptureMethod=mem\n")
                && recorded.contains("videoReverseColour=1\n"));
        Hosts.idleUntil(() -> true);
    }
}
