/*
 * Checks the buttons that get the full app. Without it installed, the first tap enqueues its APK
 * with DownloadManager and stores the download id under "download_dashen_app". While that download
 * is running, taps on the main screen and on the video list add no second request and show a toast
 * instead. Once the package manager lists the full app's launcher activity, confirming the
 * DownLoadDialog opens that activity.
 */
package com.ixsatro.gameshow.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.ZaldaTo.common.utils.PreferencesUtils;
import com.ixsatro.gameshow.TestServer;
import com.ixsatro.rectools.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J31: without the full app its APK downloads once; with it installed, it opens. */
@RunWith(RobolectricTestRunner.class)
public class FullAppDownloadTest {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void downloadsOnceThenOpensInstalledApp() {
        RecActivity main = Robolectric.buildActivity(RecActivity.class).setup().get();
        DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        // The phone's download ids start above 0: an earlier download of another app.
        dm.enqueue(new DownloadManager.Request(Uri.parse("http://localhost/earlier")));
        main.findViewById(R.id.btn_download).performClick();
        // One request was enqueued by the test itself, so 2 means the tap added exactly one.
        assertEquals(2, shadowOf(dm).getRequestCount());
        // The phone is still downloading it.
        long id = PreferencesUtils.getLong(main, "download_dashen_app");
        // The stored id must be the download's own id, not a fixed first one, for this lookup to
        // find the request.
        shadowOf(shadowOf(dm).getRequest(id)).setStatus(DownloadManager.STATUS_RUNNING);
        main.findViewById(R.id.header_left_Tv).performClick();
        assertEquals("正在下载，不能重复下载", ShadowToast.getTextOfLatestToast());
        assertEquals(2, shadowOf(dm).getRequestCount());

        RecordVideoListActivity list = Robolectric.buildActivity(RecordVideoListActivity.class).setup().get();
        list.findViewById(R.id.btn_download).performClick();
        // The video list screen reads the same stored id and finds the download still running.
        assertEquals(2, shadowOf(dm).getRequestCount());

        ComponentName full = new ComponentName("com.ixsatro.gameshow", "com.ixsatro.gameshow.MainActivity");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(full);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // The launcher filter makes the package look installed and launchable, so confirming opens
        // it instead of downloading.
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(full, launcher);
        main.findViewById(R.id.iv_luyou_info).performClick();
        com.ixsatro.gameshow.view.DownLoadDialog dialog =
                (com.ixsatro.gameshow.view.DownLoadDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals(full, shadowOf(main).getNextStartedActivity().getComponent());
    }
}
