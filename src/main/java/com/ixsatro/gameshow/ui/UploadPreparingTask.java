/*
 * Switches ShareActivity's top area to the progress view when an upload begins preparing, calls
 * showUploadProgress with false, locks the share state and sets result 200, for any video id.
 */
package com.ixsatro.gameshow.ui;

import android.view.View;

class UploadPreparingTask implements Runnable {
	final ShareUploadListener listener;

	UploadPreparingTask(ShareUploadListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.topLayout.setVisibility(View.VISIBLE);
		listener.activity.topLayout.removeAllViews();
		listener.activity.topLayout.addView(listener.activity.progressView);
		ShareActivity.showUploadProgress(listener.activity, false);
		listener.activity.lockSharedState();
		listener.activity.setResult(200);
	}
}
