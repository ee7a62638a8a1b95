/*
 * Listens to the Umeng social authorization used by LoginActivity and shows a short toast at each
 * stage: start, error, cancel and completion. Only completion moves the login forward. It stores
 * the returned openid on the activity and then calls authorizeQq with the same social service, so
 * the id is in place before that step runs.
 */
package com.ixsatro.gameshow.ui;

import android.os.Bundle;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.ixsatro.rectools.R;

class LoginAuthListener implements SocializeListeners.UMAuthListener {
	final LoginActivity activity;
	private final UMSocialService shareService;

	LoginAuthListener(LoginActivity activity, UMSocialService shareService) {
		this.activity = activity;
		this.shareService = shareService;
	}

	@Override
	public void onStart(SHARE_MEDIA media) {
		Toast.makeText(activity.mContext,
				activity.getResources().getString(R.string.license_to_start),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(SocializeException e, SHARE_MEDIA media) {
		Toast.makeText(
				activity.mContext,
				activity.getResources()
						.getString(R.string.error_of_commission),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete(Bundle values, SHARE_MEDIA media) {
		// A missing "openid" key leaves openId null, which LoginResultCallback treats as a
		// password login rather than a social one.
		activity.openId = values.getString("openid");
		activity.authorizeQq(shareService);
		Toast.makeText(activity.mContext,
				activity.getResources().getString(R.string.license_to_complete),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel(SHARE_MEDIA media) {
		Toast.makeText(
				activity.mContext,
				activity.getResources().getString(
						R.string.license_cancellation),
				Toast.LENGTH_SHORT).show();
	}
}
