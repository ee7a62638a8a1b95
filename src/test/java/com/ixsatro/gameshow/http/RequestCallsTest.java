/*
 * Calls Request's methods directly against the stub server and checks both the parsed answers and
 * what the stub recorded. Each call takes a callback; the test stores the result in an
 * AtomicReference, and await idles the main looper until it arrives, so the calls run one after
 * another. The user read for uid 1001 is reused for saving, sharing and the log upload, so the
 * order of steps matters.
 */
package com.ixsatro.gameshow.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixsatro.gameshow.Hosts;
import com.ixsatro.gameshow.TestServer;
import com.ixsatro.gameshow.http.rs.IntegralResult;
import com.ixsatro.gameshow.http.rs.Result;
import com.ixsatro.gameshow.http.rs.RootToolsResult;
import com.ixsatro.gameshow.http.rs.SimpleResult;
import com.ixsatro.gameshow.http.rs.UserResult;
import com.ixsatro.gameshow.http.rs.VersionResult;
import com.ixsatro.gameshow.model.User;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/** The client's calls that no screen makes, against the server. */
@RunWith(RobolectricTestRunner.class)
public class RequestCallsTest {
    @Rule
    public TestServer server = new TestServer();

    /**
     * The callback's result reaches the reference only as the main looper is idled; a call that
     * never answers fails after idleUntil's timeout.
     */
    private static <T extends Result<?>> T await(AtomicReference<T> answer) throws InterruptedException {
        Hosts.idleUntil(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void userShareRootVersionAndErrorLogCalls() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Request request = new Request(app, true, 2);

        AtomicReference<UserResult> info = new AtomicReference<>();
        request.getUserInfoByUid(1001, 1001, info::set);
        assertEquals("玩家一", await(info).getUser().getNick());
        AtomicReference<UserResult> missing = new AtomicReference<>();
        request.getUserInfoByUid(42, 42, missing::set);
        // An unknown uid is answered with result code 1029, not with an empty user.
        assertEquals(1029, await(missing).getResult_code());

        User user = info.get().getUser();
        user.setNick("新名字");
        AtomicReference<IntegralResult> saved = new AtomicReference<>();
        request.saveUserInfo(user, saved::set);
        assertTrue(await(saved).isSuccess());
        // The stub's first user is the one with uid 1001, so the saved nick shows up there.
        assertEquals("新名字", server.server.data().getAsJsonArray("users").get(0).getAsJsonObject().get("nick").getAsString());

        AtomicReference<IntegralResult> shared = new AtomicReference<>();
        request.addShareMsg(1, 1001, SHARE_MEDIA.WEIXIN_CIRCLE, 9, shared::set);
        assertEquals("分享成功，积分+5，共5积分", await(shared).getResult_data().getIntegral().getReward_info());
        // The client sends the share medium as share_type, and for the medium passed here the stub
        // records "4".
        assertEquals("4", server.server.accounts.shares.get(0).get("share_type"));

        AtomicReference<RootToolsResult> tools = new AtomicReference<>();
        request.getRootTools(tools::set);
        assertEquals(1, await(tools).getResult_data().size());

        AtomicReference<VersionResult> version = new AtomicReference<>();
        request.getVersion(version::set);
        assertTrue(await(version).getResult_data().getUpdate_url().endsWith("/download/rectools.apk"));

        // The log is written to the app's cache directory, and its text is then looked for in the
        // raw bytes the stub received.
        File log = new File(app.getCacheDir(), "error.log");
        Files.write(log.toPath(), "crash log".getBytes(StandardCharsets.UTF_8));
        AtomicReference<SimpleResult> uploaded = new AtomicReference<>();
        request.uploadErrorLog(user, log, uploaded::set);
        assertTrue(await(uploaded).isSuccess());
        assertTrue(new String(server.server.errorLogs.get(0), StandardCharsets.UTF_8).contains("crash log"));
        // Cancels whatever requests are still queued when the test ends.
        request.cancelAll();
    }
}
