/*
 * Handles message 1000 on the looper it is given, and only once checkShareInput passes. It logs an
 * analytics event for the target view in msg.obj, copies ShareClickListener's chosen media to the
 * activity and publishes with the typed title and description. When arg1 is 1000, as ClipVideoTask
 * sends after clipping, the clipped file's MD5 becomes the video id, the stored record is pointed
 * at that file, and the file is published. Otherwise the original videoPath is published.
 */
package com.ixsatro.gameshow.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.ZaldaTo.common.utils.AndroidUtils;
import com.ZaldaTo.common.utils.LogUtils;
import com.ZaldaTo.common.utils.MD5Utils;
import com.ZaldaTo.common.utils.StatUtils;
import com.ZaldaTo.core.RecPlay;
import com.umeng.analytics.MobclickAgent;

class ShareHandler extends Handler {
	final ShareClickListener shareBinder;

	ShareHandler(ShareClickListener shareClickListener, Looper looper) {
		super(looper);
		shareBinder = shareClickListener;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1000) {
			if (shareBinder.activity.checkShareInput()) {

				// Identity comparison: msg.obj must be the very view object held by the activity,
				// or no event is logged.
				View shareView = (View) msg.obj;
				if (shareView == shareBinder.activity.wechatShareView) {
					MobclickAgent.onEvent(shareBinder.activity.context, "click_wx_share");
				} else if (shareView == shareBinder.activity.wechatCircleShareView) {
					MobclickAgent.onEvent(shareBinder.activity.context, "click_wxc_share");
				} else if (shareView == shareBinder.activity.qzoneShareView) {
					MobclickAgent.onEvent(shareBinder.activity.context, "click_QZone_share");
				} else if (shareView == shareBinder.activity.weiboShareView) {
					MobclickAgent.onEvent(shareBinder.activity.context, "click_sina_share");
				} else if (shareView == shareBinder.activity.qqShareView) {
					MobclickAgent.onEvent(shareBinder.activity.context, "click_qq_share");
				} else if (shareView == shareBinder.activity.updateView) {
					MobclickAgent.onEvent(shareBinder.activity.context, "click_mysx_share");
				}
				String title = shareBinder.activity.titleEdit.getText()
						.toString();
				String desc = shareBinder.activity.descriptionEdit.getText()
						.toString();
				shareBinder.activity.shareMedia = shareBinder.shareMedia;
				// The update view skips the wait dialog and the view refresh; every other target
				// shows them before publishing.
				if (shareView != shareBinder.activity.updateView) {
					shareBinder.activity.showWaitDialog();
					shareBinder.activity.refreshShareView();
				}
				// arg1 1000: the video was clipped before sharing
				if (msg.arg1 == 1000) {
					// The SDK must be initialized before its database manager is used below.
					if (!RecPlay.isInitialize()) {
						RecPlay.initialize(shareBinder.activity
								.getApplication());
					}
					// An empty clip path falls back to the original video path.
					if (TextUtils.isEmpty(shareBinder.activity.pendingFilePath)) {
						shareBinder.activity.pendingFilePath = shareBinder.activity.videoPath;
					} else {
						// The id, URL and thumbnail change together so the database row describes
						// the clipped file.
						shareBinder.activity.videoId = MD5Utils
								.getFileMd5(shareBinder.activity.pendingFilePath);
						LogUtils.i(ShareActivity.TAG4, "mCutFilePath="
								+ shareBinder.activity.pendingFilePath
								+ ", fileMD5"
								+ shareBinder.activity.videoId);
						shareBinder.activity.video
								.setVideoId(shareBinder.activity.videoId);
						shareBinder.activity.video
								.setVideoUrl(shareBinder.activity.pendingFilePath);
						shareBinder.activity.video
								.setVideoIconUrl(AndroidUtils
										.getVideoThumbnail(shareBinder.activity.pendingFilePath));
						RecPlay.getSdkDbManager().updateDbWithRecorded(
								shareBinder.activity.video);
					}
					shareBinder.activity.publishVideo(
							shareBinder.activity.pendingFilePath, title, desc);
				} else {
					shareBinder.activity.publishVideo(
							shareBinder.activity.videoPath, title, desc);
				}
				StatUtils.onEvent(shareBinder.activity,
						"ixsatro_share_link", "share_link");
			}
		}
	}
}
