/*
 * On the UI thread, when the activity's current video finishes uploading, resets the progress
 * text, shows the success view and logs a statistics event. It also locks the share state, sets
 * result 200 and marks the video as uploaded. Events for other ids are ignored.
 */
package com.ixsatro.gameshow.ui;

import android.view.View;

import com.ZaldaTo.common.utils.StatUtils;

class UploadSuccessTask implements Runnable {
	final ShareUploadListener listener;
	private final String videoId;

	UploadSuccessTask(ShareUploadListener listener, String videoId) {
		this.listener = listener;
		this.videoId = videoId;
	}

	@Override
	public void run() {
		if (listener.activity.videoId.equals(videoId)) {
			listener.activity.topLayout.setVisibility(View.VISIBLE);
			listener.activity.uploadProgressText.setText("0%");
			listener.activity.topLayout.removeAllViews();
			listener.activity.topLayout
					.addView(listener.activity.successView);
			StatUtils.onEvent(listener.activity, "ixsatro_upload_file",
					"upload_success");
			listener.activity.lockSharedState();
			listener.activity.setResult(200);
			listener.activity.isUploaded = true;
		}
	}
}
