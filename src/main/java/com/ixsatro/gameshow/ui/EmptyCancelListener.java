/*
 * Fallback cancel click handler that does nothing but log an error.
 */
package com.ixsatro.gameshow.ui;

import android.view.View;

import com.ZaldaTo.common.utils.LogUtils;

class EmptyCancelListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		LogUtils.e("cancelListener is empty");
	}
}
