/*
 * Shared base for the video-list tests. open() clicks the main screen's video-list button, builds
 * the list activity from the captured intent and keeps its ListView in list, which row() and
 * deleteRow() read, so open() must run first. Each later open() replaces list with the newest
 * screen's view.
 */
package com.ixsatro.gameshow.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ixsatro.gameshow.TestServer;
import com.ixsatro.rectools.R;

import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The video list opened from the main screen. */
abstract class VideoListScreen {
    /**
     * Public because JUnit only applies rule fields that are public; each subclass test method
     * runs inside it.
     */
    @Rule
    public TestServer server = new TestServer();

    ListView list;

    RecordVideoListActivity open() {
        RecActivity main = Robolectric.buildActivity(RecActivity.class).setup().get();
        main.findViewById(R.id.videolist_btn).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        RecordVideoListActivity activity = Robolectric.buildActivity(RecordVideoListActivity.class, intent).setup().get();
        list = (ListView) activity.findViewById(R.id.video_list);
        return activity;
    }

    View row(int position) {
        // Builds a new row view on every call (null convertView), so clicks go to that fresh
        // view's listeners, not to a row already on screen.
        return list.getAdapter().getView(position, null, list);
    }

    /** The row's delete button, confirmed in its dialog. */
    void deleteRow(int position) {
        row(position).findViewById(R.id.delete_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_dialog_confirm_btn).performClick();
    }
}
