/*
 * Checks the video list end to end. With no recordings, it shows a no-data toast and the empty
 * panel. After two recordings, it lists them newest first and plays the top one through an
 * ACTION_VIEW intent of type video/mp4. Deleting both rows empties the database, removes the file
 * and shows the empty panel again.
 */
package com.ixsatro.gameshow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ZaldaTo.core.RecPlay;
import com.ixsatro.gameshow.Hosts;
import com.ixsatro.gameshow.Videos;
import com.ixsatro.rectools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** J16, J18, J19: the list of recorded videos, newest first; play and delete. */
@RunWith(RobolectricTestRunner.class)
public class VideoListTest extends VideoListScreen {
    @Test
    public void listShowsRecordingsThatPlayAndDelete() throws Exception {
        RecordVideoListActivity empty = open();
        // The empty panel is checked only after the no-data toast has shown, so the check reads
        // the finished load.
        Hosts.idleUntil(() -> ShadowToast.showedToast(empty.getString(R.string.no_data)));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.ll_empty).getVisibility());

        Videos.recorded("first");
        Videos.recorded("second");
        RecordVideoListActivity activity = open();
        // Waits until an adapter exists and holds exactly two rows before any row is read.
        Hosts.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("second", ((TextView) row(0).findViewById(R.id.video_name)).getText().toString());
        assertEquals("first", ((TextView) row(1).findViewById(R.id.video_name)).getText().toString());

        // Row 0 is the newest recording, so its path comes from the database's last video. The
        // play intent must point at this file, and it must be gone after both deletes.
        File only = new File(RecPlay.getSdkDbManager().getLastVideo().getVideoUrl());

        row(0).findViewById(R.id.play_btn).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/mp4", play.getType());
        assertEquals(only.getPath(), play.getData().getPath());

        // Always deletes row 0, because the remaining row moves up. The database count falls from
        // 2 to 1, then from 1 to 0, matching left.
        for (int left = 1; left >= 0; left--) {
            deleteRow(0);
            assertEquals(left, RecPlay.getSdkDbManager().getVideoFromDb().size());
        }
        assertFalse(only.exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_empty).getVisibility());
    }
}
