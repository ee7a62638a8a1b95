/*
 * Background job that cuts the share activity's video between the chosen positions. On success it
 * stores the output path, renames the file through the activity and sends message 1000 with arg1
 * 1000 and the clicked view to the share handler. On any failure, whether a false result or an
 * exception, it clears the path and posts ClipFailedTask to the UI thread.
 */
package com.ixsatro.gameshow.ui;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.ZaldaTo.core.RecPlay;
import com.ixsatro.gameshow.tools.VideoTrimmer;

import java.io.File;

class ClipVideoTask implements Runnable {
	final ShareClickListener shareBinder;
	private final View anchorView;

	ClipVideoTask(ShareClickListener shareClickListener, View v) {
		shareBinder = shareClickListener;
		anchorView = v;
	}

	@Override
	public void run() {
		// Positions are milliseconds turned into seconds, e.g. 12500 gives 12.5.
		double newStart = shareBinder.activity.startPosition / 1000.0;
		double newEnd = shareBinder.activity.endPosition / 1000.0;
		// %f uses six decimals, so 12.5 and 30.0 give output-12.500000-30.000000.mp4.
		String filePath = RecPlay.getVideoDir()
				+ File.separator
				+ String.format("output-%f-%f.mp4", newStart, newEnd);
		try {
			boolean isSuccess = VideoTrimmer.trim(
					shareBinder.activity.videoPath, newStart, newEnd, filePath);
			if (isSuccess) {
				shareBinder.activity.pendingFilePath = filePath;
			} else {
				shareBinder.activity.pendingFilePath = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			shareBinder.activity.pendingFilePath = null;
		}
		if (!TextUtils.isEmpty(shareBinder.activity.pendingFilePath)) {
			shareBinder.activity.renameVideoFile();
			Message msg = new Message();
			msg.what = 1000;
			msg.obj = anchorView;
			msg.arg1 = 1000;
			shareBinder.handler.sendMessage(msg);
		} else {
			shareBinder.activity.runOnUiThread(new ClipFailedTask(this));
		}
	}
}
