/*
 * Posted to the UI thread by ClipVideoTask after a failed clip, it closes the wait dialog and
 * shows a long clip-failed toast, but only while the share activity still has a context.
 */
package com.ixsatro.gameshow.ui;

import android.widget.Toast;

import com.ixsatro.gameshow.tools.ToastUtils;
import com.ixsatro.rectools.R;

class ClipFailedTask implements Runnable {
	final ClipVideoTask task;

	ClipFailedTask(ClipVideoTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (task.shareBinder.activity.context != null) {
			task.shareBinder.activity.hideWaitDialog();
			ToastUtils.showToast(
					task.shareBinder.activity.context,
					task.shareBinder.activity.getResources().getString(
							R.string.video_clip_failed), Toast.LENGTH_LONG);
		}
	}
}
