/*
 * Fallback checked-change handler that ignores the new state and only logs an error on each
 * change.
 */
package com.ixsatro.gameshow.ui;

import android.widget.CompoundButton;

import com.ZaldaTo.common.utils.LogUtils;

class EmptyCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		LogUtils.e("checkboxListener is empty");
	}
}
