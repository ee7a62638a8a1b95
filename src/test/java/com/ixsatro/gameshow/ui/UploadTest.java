/*
 * Runs the upload flow from the share screen against the stub server. The first test goes through
 * the checks made before an upload, uploads, and then compares the server's fields, the database
 * row and the share URL. It also opens the video page and publishes the same file again. The
 * second test opens ShareActivity straight from a file path. The third changes one server route so
 * that a single upload gets a bad answer, then checks that the next upload still completes.
 * EventLog, which UploadGate extends, turns listener calls into the strings the tests wait on.
 */
package com.ixsatro.gameshow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.ZaldaTo.common.Constants;
import com.ZaldaTo.common.Video;
import com.ZaldaTo.common.utils.MD5Utils;
import com.ZaldaTo.core.RecPlay;
import com.ZaldaTo.share.ShareType;
import com.ixsatro.gameshow.Hosts;
import com.ixsatro.gameshow.TestServer;
import com.ixsatro.gameshow.Videos;
import com.ixsatro.gameshow.tools.AesCipher;
import com.ixsatro.rectools.R;
import com.sun.net.httpserver.HttpExchange;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;
import stubserver.Uploads;

/** J20, J21, J25: the share screen uploads a recording in parts; the server holds the whole file. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void uploadEndsOnSuccessWithShareUrlAndServerHoldsFile() throws Exception {
        ShareHost host = ShareHost.opened(700 * 1024);
        String md5 = MD5Utils.getFileMd5(host.video.getPath());

        // The checks the code makes before an upload.
        host.share.findViewById(R.id.ysx_update).performClick();
        // With the title still empty, the title toast comes before any other check.
        assertEquals(host.share.getString(R.string.vadio_title_not_null), ShadowToast.getTextOfLatestToast());
        ((EditText) host.share.findViewById(R.id.vadio_title_edit)).setText("精彩集锦");
        host.share.findViewById(R.id.ysx_update).performClick();
        // With a title but no game, the game toast comes next, so the checks run in the order
        // title, game, network.
        assertEquals(host.share.getString(R.string.please_select_game), ShadowToast.getTextOfLatestToast());
        host.fill("精彩集锦");
        Hosts.network(ConnectivityManager.TYPE_WIFI, false);
        host.share.findViewById(R.id.ysx_update).performClick();
        // With Wi-Fi off, the third press stops at the network check, and nothing reaches the
        // server.
        assertEquals(host.share.getString(R.string.network_not_available), ShadowToast.getTextOfLatestToast());
        assertNull(server.server.uploads.videos.get(md5));

        Hosts.network(ConnectivityManager.TYPE_WIFI, true);
        host.share.findViewById(R.id.ysx_update).performClick();
        Hosts.idleUntil(() -> host.shows(R.id.play_video_btn));

        Uploads.Video uploaded = server.server.uploads.videos.get(md5);
        assertEquals(md5, Uploads.md5(uploaded.file));
        assertEquals("精彩集锦", uploaded.title);
        // fill sets no description, so the server receives an empty content.
        assertEquals("", uploaded.content);
        // cid "1" is the game id 1L that ShareHost.fill passes back as the picker's result.
        assertEquals("1", uploaded.cid);
        Video row = RecPlay.getSdkDbManager().getVideoInfo(md5);
        assertEquals(ShareType.FINISH.value(), row.getShareType());
        String shareUrl = Constants.SHARE_HOST + "/video/play/" + md5;
        assertEquals(shareUrl, row.getVideoShareUrl());

        // J25: the uploaded video's page, opened in the app, shows its title.
        host.panel().findViewById(R.id.play_video_btn).performClick();
        Intent page = shadowOf(host.share).getNextStartedActivity();
        assertEquals(RecForumActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(shareUrl, page.getStringExtra("url"));
        // Opening the share URL reaches the stub server, whose page must contain the uploaded
        // title.
        try (InputStream in = new URL(shareUrl).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("精彩集锦"));
        }

        // A second upload of the same file: the server answers 1061, it completes without parts.
        List<String> events = new CopyOnWriteArrayList<>();
        // The log is registered only now, so it holds nothing but the second upload's events.
        RecPlay.Sharer.registerListener(new EventLog(events));
        RecPlay.Sharer.publishVideo(host.video.getPath(), "again", "", "1", "", "");
        Hosts.idleUntil(() -> events.contains("completed " + md5));
        // The exact list has no started event, which shows that the second upload sent no parts.
        assertEquals(Arrays.asList("preparing " + md5, "prepared " + md5, "completed " + md5), events);
    }

    @Test
    public void videoWithoutRecordOpensAndUploads() throws Exception {
        Hosts.network(ConnectivityManager.TYPE_WIFI, true);
        ShareHost host = new ShareHost();
        // The file is written straight into the video folder rather than through Videos.recorded.
        host.video = new File(RecPlay.getVideoDir(), "copied.mp4");
        host.video.getParentFile().mkdirs();
        // The content includes System.nanoTime(), so each run produces different bytes and a
        // different MD5.
        Files.write(host.video.toPath(), ("copied " + System.nanoTime()).getBytes(StandardCharsets.UTF_8));
        // ShareActivity receives only the videopath extra.
        host.share = Robolectric.buildActivity(ShareActivity.class,
                new Intent().putExtra("videopath", host.video.getPath())).setup().get();
        host.upload("拷来的");
        String md5 = MD5Utils.getFileMd5(host.video.getPath());
        assertEquals(md5, Uploads.md5(server.server.uploads.videos.get(md5).file));
    }

    @Test
    public void aBadServerAnswerFailsThatUploadAndTheNextOneGoesOn() throws Exception {
        // The rule's server is stopped first because the replacement listens on the same default
        // port.
        server.server.stop();
        server.server = new StubServer(StubServer.defaultDataDir()) {
            @Override
            protected Object route(String path, Map<String, List<String>> params, byte[] body, HttpExchange exchange) throws IOException {
                // Only get_chunk requests whose first title value is the bad title are changed;
                // every other request goes to the normal routes.
                if (path.equals("/v2_video/get_chunk") && params.get("title").get(0).equals("坏")) {
                    // The answer has result_code 1, a single chunk named "first" and use_qiniu 0,
                    // and the test expects the client to fail this upload with code -1.
                    return AesCipher.encrypt(AesCipher.DEFAULT_KEY, "{\"result_code\":1,\"result_data\":{\"chunks\":[\"first\"],\"use_qiniu\":0}}");
                }
                return super.route(path, params, body, exchange);
            }
        }.start(StubServer.DEFAULT_PORT);
        Hosts.network(ConnectivityManager.TYPE_WIFI, true);
        // The MD5 is taken up front because the failure event is keyed by it.
        String bad = MD5Utils.getFileMd5(Videos.recorded("bad", 1000).getPath());
        File good = Videos.recorded("good", 1000);
        List<String> events = new CopyOnWriteArrayList<>();
        RecPlay.Sharer.registerListener(new EventLog(events));

        // The bad file's path is rebuilt as bad.mp4 in the good file's folder, so both recordings
        // are expected to sit in the same folder under those names.
        RecPlay.Sharer.publishVideo(new File(good.getParent(), "bad.mp4").getPath(), "坏", "", "1", "", "");
        Hosts.idleUntil(() -> events.contains("failed " + bad + " -1"));
        // This publish comes after the failure, and it must complete with the same listener still
        // registered.
        RecPlay.Sharer.publishVideo(good.getPath(), "好", "", "1", "", "");
        Hosts.idleUntil(() -> events.contains("completed " + MD5Utils.getFileMd5(good.getPath())));
    }

    /** Records the upload events as "event videoId". */
    static class EventLog implements RecPlay.Sharer.SharerListener {
        /**
         * The list is shared with the test, and callers pass a copy-on-write list because the
         * callbacks arrive on the upload thread.
         */
        final List<String> events;

        EventLog(List<String> events) {
            this.events = events;
        }

        public void onUploadPreparing(String id) {
            events.add("preparing " + id);
        }

        /**
         * The URL is dropped, so only the event name and the ID are recorded.
         */
        public void onUploadPrepared(String id, String url) {
            events.add("prepared " + id);
        }

        public void onUploadStarted(String id) {
            events.add("started " + id);
        }

        /**
         * Progress is not logged, so the exact lists compared in the tests do not depend on how
         * many progress calls arrive.
         */
        public void onUploadProgress(String id, float progress) {
        }

        public void onUploadPaused(String id) {
            events.add("paused " + id);
        }

        public void onUploadCompleted(String id) {
            events.add("completed " + id);
        }

        public void onUploadFailed(String id, int code, String msg) {
            // The code is part of the entry, for example "failed <md5> -1", which is the form the
            // tests wait for.
            events.add("failed " + id + " " + code);
        }
    }
}
