/*
 * Drives the update check that RecActivity runs on start against the stub server's "version" data.
 * When a newer version is offered, accepting it downloads the APK and starts an ACTION_VIEW
 * installer intent for the file on external storage. A failed download closes the progress dialog,
 * and an answer without Content-Length is still read in full. Changing the stub data between
 * activities changes what the next check sees, which acceptNextUpdate relies on.
 */
package com.ixsatro.gameshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.ixsatro.gameshow.ui.RecActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.util.Arrays;

/** J30: an older version is offered the update, which downloads and opens the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void olderVersionDownloadsUpdateAndOpensInstaller() throws Exception {
        RecActivity activity = Robolectric.buildActivity(RecActivity.class).setup().get();
        // The check runs in the background and posts its dialog, so the test waits on the main
        // looper instead of asserting right after setup.
        Hosts.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("软件版本更新", shadowOf(dialog).getTitle().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait checks the action too, since other started activities may be queued before the
        // installer intent.
        Hosts.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null
                && Intent.ACTION_VIEW.equals(shadowOf(activity).peekNextStartedActivity().getAction()));
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        File apk = new File(installer.getData().getPath());
        assertEquals(Environment.getExternalStorageDirectory() + "/gameshowrectool/录屏专家.apk", apk.getPath());
        assertTrue(apk.length() > 0);

        // A failed download closes its progress dialog.
        server.server.data().getAsJsonObject("version").addProperty("update_url", "/download-missing/rectools.apk");
        acceptNextUpdate();
        // acceptNextUpdate returns once a dialog other than the offer is the latest, so this is
        // the download's progress dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        Hosts.idleUntil(() -> !progress.isShowing());

        // An answer without a length is read to its end.
        byte[] streamed = new byte[64 * 1024];
        Arrays.fill(streamed, (byte) 7);
        // Reaches the stub's HttpServer through its private field "server" to add a path the stub
        // does not serve.
        HttpServer http = ReflectionHelpers.getField(server.server, "server");
        http.createContext("/download/streamed.apk", exchange -> {
            // A response length of 0 makes the HttpServer send the body chunked with no
            // Content-Length, so the client cannot know the size in advance.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(streamed);
            }
        });
        server.server.data().getAsJsonObject("version").addProperty("update_url", "/download/streamed.apk");
        RecActivity again = acceptNextUpdate();
        Hosts.idleUntil(() -> shadowOf(again).peekNextStartedActivity() != null
                && Intent.ACTION_VIEW.equals(shadowOf(again).peekNextStartedActivity().getAction()));
        // The download overwrites the same file as the first one, so a length of 65536 bytes shows
        // the whole chunked body was written.
        assertEquals(streamed.length, apk.length());
    }

    /** Starts the main screen again and takes the update it offers, until the progress dialog shows. */
    private static RecActivity acceptNextUpdate() throws InterruptedException {
        // The earlier dialog is kept so the wait can tell the new activity's offer from it by
        // identity.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        RecActivity activity = Robolectric.buildActivity(RecActivity.class).setup().get();
        Hosts.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Hosts.idleUntil(() -> ShadowDialog.getLatestDialog() != offer);
        return activity;
    }

    @Test
    public void newestVersionIsNotOffered() throws Exception {
        // With the stub's version_code set to this value, the check is expected to offer nothing.
        server.server.data().getAsJsonObject("version").addProperty("version_code", 30200);
        Robolectric.buildActivity(RecActivity.class).setup();
        Thread.sleep(1500);
        Hosts.idleUntil(() -> true);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
