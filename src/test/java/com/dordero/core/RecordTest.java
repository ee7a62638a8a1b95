/*
 * Records twice from the float toolbar and stops the second recording from the main screen's stop
 * button. It checks that the notification and the toolbar timer both count from 00:00 each time.
 * It then checks that two videos are stored in the video directory, with the first listed video's
 * id equal to its file's MD5. The file is read as UTF-8 text to check its header and its rotate
 * and live settings.
 */
package com.dordero.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.view.View;
import android.widget.TextView;

import com.ZaldaTo.common.Video;
import com.ZaldaTo.common.utils.MD5Utils;
import com.ZaldaTo.core.RecPlay;
import com.ixsatro.gameshow.Hosts;
import com.ixsatro.gameshow.TestServer;
import com.ixsatro.rectools.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** J8, J9, J10: the float toolbar starts a recording, the notification and toolbar count, stop stores it. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {
    @Rule
    public TestServer server = new TestServer();

    /**
     * An empty string when there is no notification keeps the startsWith checks false instead of
     * throwing.
     */
    private static String notificationText(RecorderService service) {
        Notification n = shadowOf(service).getLastForegroundNotification();
        return n == null ? "" : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** Waits for the recording's first notification, which reads 00:00, then for 00:01 there and on the toolbar. */
    private static void countsFromZero(RecorderHost host) throws InterruptedException {
        Hosts.idleUntil(() -> notificationText(host.service).startsWith("已录制"));
        assertEquals("已录制00:00,点击结束录制", notificationText(host.service));
        // Both the notification and the toolbar must read 00:01 in the same check, so one clock
        // lagging the other fails the wait.
        Hosts.idleUntil(() -> notificationText(host.service).startsWith("已录制00:01")
                && "00:01".equals(((TextView) ReflectionHelpers.getField(RecorderToolBar.floatView, "rightTimeText")).getText().toString()));
    }

    @Test
    public void floatStartRecordsAndMainScreenStopStoresVideo() throws Exception {
        RecorderHost host = RecorderHost.prepared();
        host.firstStartTap();
        RecorderHost.tap("rightStartButton");
        countsFromZero(host);
        // Stopped and started again within a second, the next recording counts from 00:00 again.
        RecorderHost.tap("rightStopButton");
        // The toolbar's status field is compared by its toString, so a rename of that value breaks
        // this wait.
        Hosts.idleUntil(() -> !RecPlay.Recorder.isRecording()
                && "RECORDING_FINISH".equals(ReflectionHelpers.getField(RecorderToolBar.floatView, "status").toString()));
        RecorderHost.tap("rightStartButton");
        countsFromZero(host);
        // The main screen's stop button shows while recording, and it must be visible before the
        // click counts.
        Hosts.idleUntil(() -> host.activity.findViewById(R.id.stopBt).getVisibility() == View.VISIBLE);

        host.activity.findViewById(R.id.stopBt).performClick();
        Hosts.idleUntil(() -> !RecPlay.Recorder.isRecording());
        List<Video> videos = RecPlay.getSdkDbManager().getVideoFromDb();
        // Both recordings are stored.
        assertEquals(2, videos.size());
        File file = new File(videos.get(0).getVideoUrl());
        // The file must sit directly in RecPlay's video directory.
        assertEquals(new File(RecPlay.getVideoDir()), file.getParentFile());
        assertEquals(MD5Utils.getFileMd5(file.getPath()), videos.get(0).getVideoId());
        String recorded = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // The header and the settings lines are what the engine writes here. The portrait setup
        // gives videoRotate=0, and a plain record gives liveEnable=0.
        assertTrue(recorded, recorded.startsWith("LUYOU1"));
        assertTrue(recorded, recorded.contains("videoRotate=0") && recorded.contains("liveEnable=0"));
    }
}
