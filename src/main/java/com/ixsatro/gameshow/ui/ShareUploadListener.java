/*
 * Receives upload callbacks from the RecPlay sharer for ShareActivity. Except for pause, each
 * callback wraps its arguments in a task posted to topLayout, so the task runs on the UI thread.
 * Most tasks then compare the video id against the activity's own id. Pause instead shows a
 * canceled toast and finishes the activity directly.
 */
package com.ixsatro.gameshow.ui;

import android.widget.Toast;

import com.ZaldaTo.common.utils.LogUtils;
import com.ZaldaTo.core.RecPlay;
import com.ixsatro.gameshow.tools.ToastUtils;
import com.ixsatro.rectools.R;

class ShareUploadListener implements RecPlay.Sharer.SharerListener {
	final ShareActivity activity;

	ShareUploadListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUploadPaused(String videoId) {
		LogUtils.d("TAG", "videoId=" + videoId);
		ToastUtils.showToast(
				activity.context,
				activity.getResources().getString(
						R.string.successfully_canceled_upload),
				Toast.LENGTH_LONG);
		activity.finish();
	}

	@Override
	public void onUploadCompleted(String videoId) {
		activity.topLayout.post(new UploadSuccessTask(this, videoId));
	}

	@Override
	public void onUploadFailed(String videoId, int errorCode, String errorMsg) {
		// The SDK passes (id, code, message), but the task takes (id, message, code).
		activity.topLayout.post(new UploadFailedTask(this, videoId, errorMsg, errorCode));
	}

	@Override
	public void onUploadPrepared(String videoId, String shareUrl) {
		activity.topLayout.post(new UploadPreparedTask(this, videoId, shareUrl));
	}

	@Override
	public void onUploadPreparing(String videoId) {
		activity.topLayout.post(new UploadPreparingTask(this));
	}

	@Override
	public void onUploadProgress(String videoId, float progress) {
		// Progress is logged here as received; the task rounds it before showing it.
		LogUtils.d(ShareActivity.TAG4, "onUploadProgress video Id = " + videoId
				+ " progress = " + progress);
		activity.topLayout.post(new UploadProgressTask(this, videoId, progress));
	}

	@Override
	public void onUploadStarted(String videoId) {
		activity.topLayout.post(new UploadStartedTask(this, videoId));
	}
}
