/*
 * Uploads a small recording, then presses each of the five share buttons in turn and checks what
 * the stub server logged and which toast appeared. Share types run from 1 to 5 in button order and
 * each share adds 5 points, so after the nth share the toast shows a total of n*5. Finally, with
 * the server stopped, a share attempt must end with a toast and a closed wait dialog.
 */
package com.ixsatro.gameshow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ZaldaTo.common.Constants;
import com.ZaldaTo.common.utils.MD5Utils;
import com.ixsatro.gameshow.Hosts;
import com.ixsatro.gameshow.TestServer;
import com.ixsatro.rectools.R;
import com.umeng.socialize.controller.UMServiceFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** J22: each share button shares the uploaded video's link and shows the points the server gave. */
@RunWith(RobolectricTestRunner.class)
public class SocialShareTest {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void eachButtonSharesAndShowsReward() throws Exception {
        ShareHost host = ShareHost.opened(1000);
        host.upload("分享测试");
        String md5 = MD5Utils.getFileMd5(host.video.getPath());

        // This order sets the expected share_type: qq_share is 1, qzone_share 2, wb_share 3,
        // wxc_share 4 and wx_share 5.
        int[] buttons = {R.id.qq_share, R.id.qzone_share, R.id.wb_share, R.id.wxc_share, R.id.wx_share};
        for (int i = 0; i < buttons.length; i++) {
            final int shared = i + 1;
            host.share.findViewById(buttons[i]).performClick();
            // Both conditions must hold; for example, after the third button the server has 3
            // shares and the toast gives a total of 15 points.
            Hosts.idleUntil(() -> server.server.accounts.shares.size() == shared
                    && ("分享成功，积分+5，共" + shared * 5 + "积分").equals(ShadowToast.getTextOfLatestToast()));
            Map<String, String> share = server.server.accounts.shares.get(i);
            assertEquals(String.valueOf(shared), share.get("share_type"));
            // Every share sends the video's MD5 as md5key.
            assertEquals(md5, share.get("md5key"));
        }
        // The content set on the social service ends with the play link built from SHARE_HOST and
        // the MD5.
        assertTrue(UMServiceFactory.getUMSocialService("com.umeng.share").getShareContent()
                .endsWith(Constants.SHARE_HOST + "/video/play/" + md5));

        // With the server gone, the failed share info closes the wait dialog with a message.
        server.server.stop();
        // Clearing the toast record means the wait below sees only a toast from this failed
        // attempt.
        ShadowToast.reset();
        host.share.findViewById(R.id.qq_share).performClick();
        Hosts.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
