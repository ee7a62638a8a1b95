/*
 * Cancels a running upload through the share screen's confirm dialog, then continues it from a
 * reopened share screen. The upload is held after its first part. The first cancel is declined and
 * must leave the task unmarked; the second is confirmed. Once the gate opens, the task reports
 * paused, the screen finishes with a toast, the database row holds PAUSE and the server has no
 * joined file. Reopening the share screen for the same file shows the cancelled state, and its
 * continue button finishes the upload.
 */
package com.ixsatro.gameshow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.ZaldaTo.common.utils.MD5Utils;
import com.ZaldaTo.core.RecPlay;
import com.ZaldaTo.share.ShareType;
import com.ixsatro.gameshow.Hosts;
import com.ixsatro.gameshow.TestServer;
import com.ixsatro.rectools.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Uploads;

/** J26: cancelling an upload (after confirming) pauses it; continue finishes the missing parts. */
@RunWith(RobolectricTestRunner.class)
public class UploadPauseTest {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void confirmedCancelPausesAndContinueResumes() throws Exception {
        ShareHost host = ShareHost.opened(1500 * 1024);
        String md5 = MD5Utils.getFileMd5(host.video.getPath());
        UploadGate gate = UploadGate.heldAfterFirstPart(host, "暂停一下");
        List<String> events = gate.events;

        host.panel().findViewById(R.id.btn_upload_cancel).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.cancel).performClick();
        // Declining in the dialog leaves the task's stop flag false.
        assertFalse(UploadGate.stopAsked(md5));
        host.panel().findViewById(R.id.btn_upload_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // The gate opens only after the confirmed cancel, so the stop request is already set when
        // the thread goes on.
        gate.open();
        Hosts.idleUntil(() -> events.contains("paused " + md5));
        Hosts.idleUntil(() -> host.share.isFinishing()
                && ShadowToast.showedToast(host.share.getString(R.string.successfully_canceled_upload)));
        assertEquals(ShareType.PAUSE.value(), RecPlay.getSdkDbManager().getVideoInfo(md5).getShareType());
        Uploads.Video uploading = server.server.uploads.videos.get(md5);
        // The server already keeps a record for the MD5, but there is no joined file because not
        // all parts have arrived.
        assertTrue(uploading.file == null);

        ShareHost again = new ShareHost();
        // The share screen is opened again through the list's share action, with no fill step.
        again.share = ShareHost.open(host.video);
        assertEquals("您已取消上传", ((TextView) again.panel().findViewById(R.id.tv_upload_tips)).getText().toString());
        again.panel().findViewById(R.id.continue_btn).performClick();
        Hosts.idleUntil(() -> events.contains("completed " + md5));
        // The same server record now has its file, and that file matches the local one byte for
        // byte.
        assertEquals(md5, Uploads.md5(uploading.file));
    }
}
