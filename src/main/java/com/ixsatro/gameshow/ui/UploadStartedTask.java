/*
 * On the UI thread, makes the share screen's top area visible for any upload start. It swaps in
 * the progress view only when the id matches the activity's current video.
 */
package com.ixsatro.gameshow.ui;

import android.view.View;

class UploadStartedTask implements Runnable {
	final ShareUploadListener listener;
	private final String videoId;

	UploadStartedTask(ShareUploadListener listener, String videoId) {
		this.listener = listener;
		this.videoId = videoId;
	}

	@Override
	public void run() {
		listener.activity.topLayout.getVisibility();
		listener.activity.topLayout.setVisibility(View.VISIBLE);
		if (listener.activity.videoId.equals(videoId)) {
			listener.activity.topLayout.removeAllViews();
			listener.activity.topLayout
					.addView(listener.activity.progressView);
		}
	}
}
