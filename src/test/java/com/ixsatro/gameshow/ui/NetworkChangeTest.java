/*
 * Drives an upload through connectivity changes and checks the listener events and the server's
 * stored file. Each test opens the share screen for a 1500 KiB recording and uses UploadGate to
 * hold the upload thread after its first part. It then changes the simulated network state and
 * sends the connectivity broadcast. The test waits until the running task is marked to stop before
 * it opens the gate, so the pause lands in the middle of the upload and not after it has finished.
 */
package com.ixsatro.gameshow.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.ZaldaTo.common.utils.MD5Utils;
import com.ZaldaTo.core.RecPlay;
import com.ixsatro.gameshow.Hosts;
import com.ixsatro.gameshow.TestServer;
import com.ixsatro.rectools.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.Uploads;

/** J33: losing the network pauses running uploads; Wi-Fi coming back resumes them. */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeTest {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void networkLossPausesAndWifiResumes() throws Exception {
        ShareHost host = ShareHost.opened(1500 * 1024);
        String md5 = MD5Utils.getFileMd5(host.video.getPath());
        UploadGate gate = UploadGate.heldAfterFirstPart(host, "断网");
        List<String> events = gate.events;

        // Both transports are turned off before the broadcast, so the handler sees no network at
        // all; switching off Wi-Fi alone would leave mobile in whatever state it had.
        Hosts.network(ConnectivityManager.TYPE_WIFI, false);
        Hosts.network(ConnectivityManager.TYPE_MOBILE, false);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The stop request must be seen while the thread is still blocked in the gate; opening the
        // gate first could let the upload finish before the broadcast is handled.
        Hosts.idleUntil(() -> UploadGate.stopAsked(md5));
        gate.open();
        Hosts.idleUntil(() -> events.contains("paused " + md5));

        // Only Wi-Fi comes back, and that alone is expected to resume the paused task until it
        // completes.
        Hosts.network(ConnectivityManager.TYPE_WIFI, true);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Hosts.idleUntil(() -> events.contains("completed " + md5));
        // The server's joined file must hash to the local MD5, which holds only if the resumed
        // upload filled in every missing byte in order.
        assertEquals(md5, Uploads.md5(server.server.uploads.videos.get(md5).file));
    }

    @Test
    public void mobileDataWithoutPermissionPauses() throws Exception {
        ShareHost host = ShareHost.opened(1500 * 1024);
        String md5 = MD5Utils.getFileMd5(host.video.getPath());
        UploadGate gate = UploadGate.heldAfterFirstPart(host, "流量");

        Hosts.network(ConnectivityManager.TYPE_WIFI, false);
        // Only mobile data is connected here, and the upload is still expected to pause.
        Hosts.network(ConnectivityManager.TYPE_MOBILE, true);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Hosts.idleUntil(() -> UploadGate.stopAsked(md5));
        gate.open();
        // No resume step follows; the test ends once the pause has been reported.
        Hosts.idleUntil(() -> gate.events.contains("paused " + md5));
    }
}
