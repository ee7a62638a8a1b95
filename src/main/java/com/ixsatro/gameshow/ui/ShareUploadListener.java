package com.ixsatro.gameshow.ui;

import android.widget.Toast;

import com.ZaldaTo.common.utils.LogUtils;
import com.ZaldaTo.core.RecPlay;
import com.ixsatro.gameshow.tools.ToastUtils;
import com.ixsatro.rectools.R;

/**
 * Receives upload callbacks and posts nearly all UI work to topLayout, so it runs on the view's UI
 * thread. Each task checks the video id itself, except the preparing task.
 */
class ShareUploadListener implements RecPlay.Sharer.SharerListener {
	final ShareActivity activity;

	ShareUploadListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUploadPaused(String arg0) {
		LogUtils.d("TAG", "arg0=" + arg0);
		ToastUtils.showToast(
				activity.context,
				activity.getResources().getString(
						R.string.successfully_canceled_upload),
				Toast.LENGTH_LONG);
		activity.finish();
	}

	@Override
	public void onUploadCompleted(String arg0) {
		activity.topLayout.post(new UploadSuccessTask(this, arg0));
	}

	@Override
	public void onUploadFailed(String arg0, int arg1, String arg2) {
		// The SDK passes (id, code, message), but the task takes (id, message, code), so arg2 and
		// arg1 are swapped on purpose.
		activity.topLayout.post(new UploadFailedTask(this, arg0, arg2, arg1));
	}

	@Override
	public void onUploadPrepared(String arg0, String arg1) {
		activity.topLayout.post(new UploadPreparedTask(this, arg0, arg1));
	}

	@Override
	public void onUploadPreparing(String arg0) {
		activity.topLayout.post(new UploadPreparingTask(this));
	}

	@Override
	public void onUploadProgress(String arg0, float arg1) {
		LogUtils.d(ShareActivity.TAG4, "onUploadProgress video Id = " + arg0
				+ " progress = " + arg1);
		activity.topLayout.post(new UploadProgressTask(this, arg0, arg1));
	}

	@Override
	public void onUploadStarted(String arg0) {
		activity.topLayout.post(new UploadStartedTask(this, arg0));
	}
}
