/*
 * Runs on the UI thread when the SDK reports a share URL. For the activity's current video, it
 * stores the URL on the video record and then shares to the chosen media. With no media chosen, it
 * tells the user the video was already uploaded, but only when the SDK record's share type is
 * FINISH. It ends by locking the share state and closing the wait dialog.
 */
package com.ixsatro.gameshow.ui;

import android.view.View;
import android.widget.Toast;

import com.ZaldaTo.common.Video;
import com.ZaldaTo.core.RecPlay;
import com.ZaldaTo.share.ShareType;
import com.ixsatro.gameshow.tools.ToastUtils;
import com.ixsatro.rectools.R;

class UploadPreparedTask implements Runnable {
	final ShareUploadListener listener;
	private final String videoId;
	private final String shareUrl;

	UploadPreparedTask(ShareUploadListener listener, String videoId,
			String shareUrl) {
		this.listener = listener;
		this.videoId = videoId;
		this.shareUrl = shareUrl;
	}

	@Override
	public void run() {
		if (listener.activity.videoId.equals(videoId)) {
			// The video record is loaded lazily from the SDK database when the activity has none.
			// The share URL is kept on it when there is one.
			if (listener.activity.video == null) {
				listener.activity.video = RecPlay.getSdkDbManager()
						.getVideoInfo(videoId);
			}
			if (listener.activity.video != null) {
				listener.activity.video.setVideoShareUrl(shareUrl);
			}
			listener.activity.topLayout.setVisibility(View.VISIBLE);
			// shareMedia is copied from ShareClickListener by ShareHandler when a share target is
			// clicked.
			if (listener.activity.shareMedia != null) {
				listener.activity.shareTo(listener.activity.shareMedia,
						shareUrl);
			} else {
				Video sdkVideo = RecPlay.getSdkDbManager()
						.getVideoInfo(videoId);
				if (sdkVideo != null
						&& sdkVideo.getShareType() == ShareType.FINISH
								.value()) {
					ToastUtils.showToast(listener.activity, listener.activity
							.getResources().getString(
									R.string.has_video_uploaded),
							Toast.LENGTH_SHORT);
				}
			}
			listener.activity.lockSharedState();
			listener.activity.hideWaitDialog();
		}
	}
}
