/*
 * Handles the server reply to a login from LoginActivity, always closing the wait dialog first. On
 * success it fills in the user's credentials, stores the user in Controller, shows any reward text
 * and closes the screen. On failure it shows a toast chosen by the kind of failure: no network,
 * codes 1029 and 1102 with their own texts, or the server's message.
 */
package com.ixsatro.gameshow.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixsatro.gameshow.Controller;
import com.ixsatro.gameshow.http.ResultCallback;
import com.ixsatro.gameshow.http.rs.UserResult;
import com.ixsatro.gameshow.model.Integral;
import com.ixsatro.gameshow.model.User;
import com.ixsatro.gameshow.tools.ToastUtils;
import com.ixsatro.rectools.R;

class LoginResultCallback implements ResultCallback<UserResult> {
	final LoginActivity activity;

	LoginResultCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(UserResult result) {
		activity.hideWaitDialog();
		if (result.isSuccess()) {
			User loginUser = result.getUser();
			// A non-empty openId, set by LoginAuthListener, marks a social login, so only the
			// openid is kept. Otherwise the trimmed account and password typed into the form are
			// saved on the user.
			if (!TextUtils.isEmpty(activity.openId)) {
				loginUser.setOpenid(activity.openId);
			} else {
				loginUser.setUserpwd(activity.passwordEdit.getText()
						.toString().trim());
				loginUser.setUsername(activity.accountEdit.getText()
						.toString().trim());
			}
			// The signed-in user is the one the other screens use from now on.
			Controller.getInstance(activity).setUser(loginUser);
			Integral integral = loginUser.getIntegral();
			if (integral != null
					&& !TextUtils.isEmpty(integral.getReward_info())) {
				ToastUtils.showToast(activity.mContext,
						integral.getReward_info(), Toast.LENGTH_LONG);
			}

			// Both branches finish the activity, but RESULT_OK is set for the caller only when
			// need_update_info is not "1".
			if ("1".equals(loginUser.getNeed_update_info())) {
				activity.finish();
			} else {
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
		} else if (result.isNetworkErr()) {
			ToastUtils.showToastResource(activity.mContext,
					R.string.not_active_network, Toast.LENGTH_SHORT);
		} else if (result.getResult_code() == 1029) {
			ToastUtils.showToastResource(activity.mContext,
					R.string.account_and_pw_not_exist, Toast.LENGTH_SHORT);
		}
		else if(result.getResult_code() == 1102 ){
            //帐号为禁用状态
            ToastUtils.showToast(activity.mContext, activity.getResources().getString(R.string.account_disableed_Wechat_contact), Toast.LENGTH_SHORT);
        }
		else {
			ToastUtils.showToast(activity.mContext,
					result.getMsg(activity.mContext), Toast.LENGTH_LONG);
		}
	}
}
