/*
 * Drives the rename dialog through its checks on the older of two recordings. A blank name and a
 * name already in use are refused with a toast, leaving the dialog open and the file in place. A
 * new name renames both the .mp4 file and the database entry. Renames are then repeated after a
 * row is deleted, and after a fresh listing in which one recording's file was removed from disk.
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

import com.ZaldaTo.common.Video;
import com.ZaldaTo.core.RecPlay;
import com.ixsatro.gameshow.Hosts;
import com.ixsatro.gameshow.Videos;
import com.ixsatro.rectools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** J17: rename refuses an empty or existing name, else renames the file and its row, also after a delete (J18). */
@RunWith(RobolectricTestRunner.class)
public class VideoRenameTest extends VideoListScreen {
    /**
     * Opens the row's rename dialog, types the name and confirms. Both lookups take the latest
     * dialog, which is the one this click just opened.
     */
    private void renameRow(int position, String name) {
        row(position).findViewById(R.id.rename_btn).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.rename_dialog_input_edit)).setText(name);
        ShadowDialog.getLatestDialog().findViewById(R.id.rename_dialog_confirm_btn).performClick();
    }

    @Test
    public void renameChecksNameThenRenamesFileAndRow() throws Exception {
        File first = Videos.recorded("first");
        Videos.recorded("second");
        RecordVideoListActivity activity = open();
        Hosts.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        // Row 1 holds "first", the older recording, because rows are newest first. Two spaces
        // count as an empty name.
        renameRow(1, "  ");
        assertEquals(activity.getString(R.string.input_file_name_tips), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        renameRow(1, "second");
        // The refusal toast is the clashing file name with .mp4 added, followed by the file_exists
        // text. "second" clashes with the other recording.
        assertEquals("second.mp4" + activity.getString(R.string.file_exists), ShadowToast.getTextOfLatestToast());
        assertTrue(first.exists());

        renameRow(1, "best match");
        assertEquals(activity.getString(R.string.rename_successful), ShadowToast.getTextOfLatestToast());
        File renamed = new File(first.getParent(), "best match.mp4");
        assertTrue(renamed.exists());
        assertFalse(first.exists());
        assertEquals("best match", RecPlay.getSdkDbManager().getVideoInfoWithPath(renamed.getAbsolutePath()).getVideoName());

        // After a delete, rename still renames the video on the row.
        deleteRow(0);
        // Deleting row 0 removed "second", so "best match" moved up to row 0. The rename must
        // reach that video, not the one that used to sit at this position.
        renameRow(0, "final cut");
        assertEquals(activity.getString(R.string.rename_successful), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(first.getParent(), "final cut.mp4").exists());
        assertEquals(1, RecPlay.getSdkDbManager().getVideoFromDb().size());

        // A row whose file is gone is not listed, and rename still renames the video on its row.
        assertTrue(Videos.recorded("gone").delete());
        // The file of "gone" was deleted on disk, so the new listing holds two rows, "final cut"
        // and "third", not three.
        Videos.recorded("third");
        // open() replaces list with the new screen's ListView. The toast texts below still come
        // from the first activity's strings, which are the same resources.
        open();
        Hosts.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The order of "final cut" and "third" is not asserted, so the row holding "final cut" is
        // found by its name.
        int row = "final cut".equals(((Video) list.getAdapter().getItem(0)).getVideoName()) ? 0 : 1;
        renameRow(row, "last cut");
        assertEquals(activity.getString(R.string.rename_successful), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(first.getParent(), "last cut.mp4").exists());
        assertTrue(new File(first.getParent(), "third.mp4").exists());
    }

}
