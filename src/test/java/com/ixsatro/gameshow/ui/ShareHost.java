/*
 * Test helper that puts a recording on the share screen the way the video list does, and then
 * drives the share form. opened turns Wi-Fi on, records a file of the given size and opens
 * ShareActivity through the list's share action. fill and upload then work on that activity, while
 * panel and shows read whatever the screen's top layout holds. Both fields must be set, by opened
 * or by the test, before fill or upload is called.
 */
package com.ixsatro.gameshow.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.ixsatro.gameshow.Hosts;
import com.ixsatro.gameshow.Videos;
import com.ixsatro.rectools.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** A recorded video opened from the list's share action, with its title and game filled in. */
final class ShareHost {
    /**
     * The recorded file: its path is what the list sends, and its MD5 is the ID the upload events
     * and the server use.
     */
    File video;
    ShareActivity share;

    static ShareHost opened(int size) throws Exception {
        ShareHost host = new ShareHost();
        // Wi-Fi is switched on first, so a later upload finds a network.
        Hosts.network(ConnectivityManager.TYPE_WIFI, true);
        host.video = Videos.recorded("clip", size);
        host.share = open(host.video);
        return host;
    }

    /** The list's share action for the video, as RecordVideoListActivity sends it. */
    static ShareActivity open(File video) {
        RecordVideoListActivity list = Robolectric.buildActivity(RecordVideoListActivity.class).setup().get();
        // The list's own share action for the file at index 0 starts ShareActivity, and that
        // intent is used in place of one built by the test.
        list.jumpToShareActivity(0, video.getPath());
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    void fill(String title) {
        ((EditText) share.findViewById(R.id.vadio_title_edit)).setText(title);
        share.findViewById(R.id.choose_game).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(share).getNextStartedActivityForResult();
        // Answers the game picker with a name and id 1 without opening the picker; UploadTest
        // later finds this id on the server as cid "1".
        shadowOf(share).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("name", "王者荣耀").putExtra("id", 1L));
    }

    /** Fills in the form, uploads and waits for the success view. */
    void upload(String title) throws InterruptedException {
        fill(title);
        share.findViewById(R.id.ysx_update).performClick();
        // Waits until the top panel contains the play button, which the tests treat as the mark of
        // a finished upload.
        Hosts.idleUntil(() -> shows(R.id.play_video_btn));
    }

    /** The panel the share screen shows above the form (progress, success or failure). */
    View panel() {
        FrameLayout top = (FrameLayout) share.findViewById(R.id.top_layout);
        // Returns null while the top layout is empty, otherwise its first child.
        return top.getChildCount() == 0 ? null : top.getChildAt(0);
    }

    boolean shows(int viewId) {
        View panel = panel();
        // Gives false both when no panel is shown and when the panel lacks the view, so it can be
        // polled before anything appears.
        return panel != null && panel.findViewById(viewId) != null;
    }
}
