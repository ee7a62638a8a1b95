/*
 * Exercises the SDK's public calls under Robolectric with the stub server rule running. The first
 * test records three times with capture consent granted. It then checks that the metadata set
 * during a recording is stored under that video file's MD5, keyed first by the app's package name.
 * The second test checks the error message lookups, the Unity JSON builder, the share URL, saving
 * a user through the authorizer, and that deletes on a fresh DbManager run without throwing.
 */
package com.ZaldaTo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ZaldaTo.common.Constants;
import com.ZaldaTo.common.Metadata;
import com.ZaldaTo.common.MetadataMap;
import com.ZaldaTo.common.User;
import com.ZaldaTo.common.utils.MD5Utils;
import com.ZaldaTo.db.DbManager;
import com.ixsatro.gameshow.ConsentTest;
import com.ixsatro.gameshow.TestServer;

import android.app.Activity;
import android.content.Context;
import android.media.projection.MediaProjectionManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** J36: the SDK's public calls: metadata, error messages, Unity messages, share URL, authorizer. */
@RunWith(RobolectricTestRunner.class)
public class SdkCallsTest {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void metadataIsKeptUnderTheRecordingsMd5() {
        Application app = RuntimeEnvironment.getApplication();
        RecPlay.initialize(app);
        MediaProjectionManager projections = (MediaProjectionManager) app.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // A granted projection must be set before startRecording, or no file is made to hash.
        RecPlay.setMediaProjection(projections.getMediaProjection(Activity.RESULT_OK, ConsentTest.grantedCapture()));
        RecordManager recorder = RecordManager.getInstance(app);

        // This is set before any recording starts, so it must not show up under the first video.
        recorder.setMetadata("before", 1);
        RecPlay.Recorder.startRecording();
        recorder.setMetadata("kill", 3);
        // Of the three entries set during the first recording, only "kill" is kept. The test
        // asserts a size of 1, which excludes the entries with an empty name or a null value.
        recorder.setMetadata("", 4);
        recorder.setMetadata("boss", null);
        RecPlay.Recorder.stopRecording();
        // The MD5 of the stored file is the key that MetadataMap uses for that recording.
        String first = MD5Utils.getFileMd5(RecPlay.getSdkDbManager().getLastVideo().getVideoUrl());
        RecPlay.Recorder.startRecording();
        recorder.setMetadata("score", 9001);
        RecPlay.Recorder.stopRecording();
        String second = MD5Utils.getFileMd5(RecPlay.getSdkDbManager().getLastVideo().getVideoUrl());
        // A third recording with no metadata follows. The first two keys must still hold their
        // entries after it.
        RecPlay.Recorder.startRecording();
        RecPlay.Recorder.stopRecording();

        List<Metadata> kept = MetadataMap.getMap(app.getPackageName()).get(first);
        assertEquals(1, kept.size());
        // The field is read by reflection, by its name "name".
        assertEquals("kill", ReflectionHelpers.getField(kept.get(0), "name"));
        assertEquals("score", ReflectionHelpers.getField(MetadataMap.getMap(app.getPackageName()).get(second).get(0), "name"));
    }

    @Test
    public void messagesJsonShareUrlAndAuthorizer() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("当前设备不支持录制", ErrorCode.getRecordErrorMsg(app, ErrorCode.RECORDING_NOT_SUPPORTED));
        assertEquals("视频文件不存在", ErrorCode.getShareErrorMsg(app, ErrorCode.SHARE_FILE_NOT_EXISTS));
        // A code with no message of its own falls back to the generic share failure text.
        assertEquals("分享失败", ErrorCode.getShareErrorMsg(app, 77));

        String json = new UnityMsgJsonBuiler().build().setVideoId("v1").setProgress(50f).setErrCode(0).create();
        // This fixes the key order and shows that seconds defaults to 0 and that the float
        // progress is written as 50.0.
        assertEquals("{\"videoId\":\"v1\",\"errCode\":0,\"progress\":50.0,\"seconds\":0}", json);

        IShare share = RecPlay.getIShare();
        assertEquals(Constants.SHARE_HOST + "/video/play/abc", share.getShareUrl("abc"));
        // An empty video id yields null rather than a URL.
        assertNull(share.getShareUrl(""));

        Authorizer authorizer = Authorizer.getInstance(app);
        // No user is stored before save.
        assertNull(authorizer.getUser());
        User user = new User();
        user.setUid(1001);
        user.setNick("玩家一");
        user.setType("qq");
        user.setPassword("secret1");
        authorizer.save(user);
        assertEquals(1001, authorizer.getUser().getUid());
        assertEquals("玩家一", authorizer.getUser().getNick());
        assertTrue(authorizer.getUser().getType().equals("qq"));
        // The password is not kept on the phone.
        assertNull(authorizer.getUser().getPassword());

        // A database plug-in not yet started skips deletes.
        DbManager db = new DbManager(app);
        // There is no assertion here. The test passes only if neither delete throws.
        db.deleteAndUpdateDb("v1");
        db.deleteAndUpdateDbByPath("/sdcard/v1.mp4");
    }
}
