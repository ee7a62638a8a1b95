/*
 * On the UI thread, handles a failed upload of the activity's current video. It reports the
 * failure message to statistics and picks the illegal-video text for code 1126 or a network text
 * otherwise. It shows the result as a toast and in uploadTipsView and swaps failView into the top
 * area. It then locks the share state, closes the wait dialog and resets the status line.
 */
package com.ixsatro.gameshow.ui;

import android.view.View;
import android.widget.Toast;

import com.ZaldaTo.common.utils.StatUtils;
import com.ixsatro.gameshow.tools.ToastUtils;
import com.ixsatro.rectools.R;

class UploadFailedTask implements Runnable {
	final ShareUploadListener listener;
	private final String videoId;
	private final String message;
	private final int errorCode;

	UploadFailedTask(ShareUploadListener listener, String videoId,
			String message, int errorCode) {
		this.listener = listener;
		this.videoId = videoId;
		this.message = message;
		this.errorCode = errorCode;
	}

	@Override
	public void run() {
		if (listener.activity.videoId.equals(videoId)) {
			listener.activity.topLayout.setVisibility(View.VISIBLE);
			StatUtils.onEvent(listener.activity, "ixsatro_upload_failed",
					message);
			// The toast defaults to the network-exception text, while the tips view gets a
			// different network text.
			String msg = listener.activity.getResources().getString(
					R.string.network_exception);
			// 1126: the video was rejected as illegal
			if (errorCode == 1126) {
				msg = listener.activity.getResources().getString(
						R.string.uploading_illegal_video);
				listener.activity.uploadTipsView.setText(msg);
			} else {
				listener.activity.uploadTipsView
						.setText(listener.activity.getResources().getString(
								R.string.network_anomalies));
			}
			ToastUtils.showToast(listener.activity, msg, Toast.LENGTH_SHORT);
			listener.activity.topLayout.removeAllViews();
			listener.activity.topLayout
					.addView(listener.activity.failView);
			listener.activity.lockSharedState();
			listener.activity.hideWaitDialog();
			listener.activity.uploadStatusView.setText(listener.activity
					.getString(R.string.prepare_upload));
		}
	}
}
