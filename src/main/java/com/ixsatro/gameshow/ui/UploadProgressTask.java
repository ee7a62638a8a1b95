/*
 * On the UI thread, updates the upload display for the activity's current video. It puts the
 * progress view back into the top area when it is not shown and makes the bar visible. It then
 * sets the bar and the text from the rounded progress.
 */
package com.ixsatro.gameshow.ui;

import android.view.View;

import com.ZaldaTo.common.utils.LogUtils;
import com.ixsatro.rectools.R;

class UploadProgressTask implements Runnable {
	final ShareUploadListener listener;
	private final String videoId;
	private final float progress;

	UploadProgressTask(ShareUploadListener listener, String videoId,
			float progress) {
		this.listener = listener;
		this.videoId = videoId;
		this.progress = progress;
	}

	@Override
	public void run() {
		if (listener.activity.videoId.equals(videoId)) {
			listener.activity.topLayout.setVisibility(View.VISIBLE);
			// isShown is false when the view or any ancestor is hidden, or when it is detached.
			boolean shown = listener.activity.progressView.isShown();
			if (!shown) {
				LogUtils.d(ShareActivity.TAG4, "shown = " + shown);
				listener.activity.topLayout.removeAllViews();
				listener.activity.topLayout
						.addView(listener.activity.progressView);
				listener.activity.lockSharedState();
			}
			if (listener.activity.uploadProgressBar.getVisibility() != View.VISIBLE) {
				ShareActivity.showUploadProgress(listener.activity, true);
			}
			// Rounding turns 42.6 into 43, shown as "43%". From 100 up, the text stays at "99.9%"
			// and the status shows the combine step, so the text never reads 100%.
			int currentProgress = Math.round(progress);
			listener.activity.uploadProgressBar.setProgress(currentProgress);
			if (currentProgress < 100) {
				listener.activity.uploadProgressText
						.setText(new StringBuilder(String
								.valueOf(currentProgress)).append("%")
								.toString());
				listener.activity.uploadStatusView.setText(listener.activity
						.getString(R.string.uploading));
			} else {
				listener.activity.uploadProgressText.setText("99.9%");
				listener.activity.uploadStatusView.setText(listener.activity
						.getString(R.string.combine_upload_file));
			}
		}
	}
}
