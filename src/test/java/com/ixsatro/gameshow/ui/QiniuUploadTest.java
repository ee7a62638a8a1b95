/*
 * Checks the upload path taken when the stub server's data has use_qiniu set to 1. One test
 * uploads a 5 MiB recording through the share screen and compares the hash of the server's file
 * with the local one. The other test shrinks the file while the upload is held, so a later block
 * cannot be read, and expects a failure event with code -1.
 */
package com.ixsatro.gameshow.ui;

import static org.junit.Assert.assertEquals;

import com.ZaldaTo.common.utils.MD5Utils;
import com.ixsatro.gameshow.Hosts;
import com.ixsatro.gameshow.TestServer;
import com.ixsatro.rectools.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.RandomAccessFile;

import stubserver.Uploads;

/** J21, the Qiniu path: with the server's switch on, the video goes up in Qiniu blocks. */
@RunWith(RobolectricTestRunner.class)
public class QiniuUploadTest {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void blocksUploadThroughQiniuAndJoinIntoTheFile() throws Exception {
        // The flag goes into the server's data before the share screen opens, so it is already set
        // when the upload asks the server how to proceed.
        server.server.data().addProperty("use_qiniu", 1);
        ShareHost host = ShareHost.opened(5 * 1024 * 1024);
        host.upload("七牛");
        String md5 = MD5Utils.getFileMd5(host.video.getPath());
        assertEquals(md5, Uploads.md5(server.server.uploads.videos.get(md5).file));
    }

    @Test
    public void aBlockThatCannotBeReadFailsTheUpload() throws Exception {
        server.server.data().addProperty("use_qiniu", 1);
        ShareHost host = ShareHost.opened(5 * 1024 * 1024);
        // The MD5 is taken from the full 5 MiB file before it is cut, and the failure event is
        // keyed by that value.
        String md5 = MD5Utils.getFileMd5(host.video.getPath());
        UploadGate gate = UploadGate.heldAfterFirstPart(host, "七牛");
        // The second block is gone from the file when its turn comes.
        try (RandomAccessFile file = new RandomAccessFile(host.video, "rw")) {
            // The file is cut to 1 MiB while the upload thread is blocked in the gate, so the
            // blocks after the first no longer exist when the thread reaches them.
            file.setLength(1024 * 1024);
        }
        gate.open();
        Hosts.idleUntil(() -> gate.events.contains("failed " + md5 + " -1"));
    }
}
