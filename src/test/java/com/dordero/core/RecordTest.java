package com.dordero.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.view.View;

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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** J8, J9, J10: the float toolbar starts a recording, the notification counts, stop stores it. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void floatStartRecordsAndMainScreenStopStoresVideo() throws Exception {
        RecorderHost host = RecorderHost.prepared();
        host.firstStartTap();
        RecorderHost.tap("rightStartButton");
        Hosts.idleUntil(RecPlay.Recorder::isRecording);
        Hosts.idleUntil(() -> {
            Notification n = shadowOf(host.service).getLastForegroundNotification();
            return n != null && String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)).startsWith("已录制00:0");
        });
        Hosts.idleUntil(() -> host.activity.findViewById(R.id.stopBt).getVisibility() == View.VISIBLE);

        host.activity.findViewById(R.id.stopBt).performClick();
        Hosts.idleUntil(() -> !RecPlay.Recorder.isRecording());
        List<Video> videos = RecPlay.getSdkDbManager().getVideoFromDb();
        assertEquals(1, videos.size());
        File file = new File(videos.get(0).getVideoUrl());
        assertEquals(new File(RecPlay.getVideoDir()), file.getParentFile());
        assertEquals(MD5Utils.getFileMd5(file.getPath()), videos.get(0).getVideoId());
        String recorded = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(recorded, recorded.startsWith("LUYOU1"));
        assertTrue(recorded, recorded.contains("videoRotate=0") && recorded.contains("liveEnable=0"));
    }
}
