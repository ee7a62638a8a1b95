/*
 * Back-button handler that hides the soft keyboard for the clicked view and then closes the
 * activity.
 */
package com.ixsatro.gameshow.ui;

import android.view.View;

import com.ZaldaTo.common.utils.AndroidUtils;

class BackClickListener implements View.OnClickListener {
	final BaseActivity activity;

	BackClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AndroidUtils.hideKeyboard(v);
		activity.finish();
	}
}
