/*
 * Shows or hides the clear buttons of the share screen's title and description fields as those
 * fields gain or lose focus. Losing focus hides that field's button. Gaining focus shows it only
 * when the field has text, and for the title also only when the field is enabled.
 */
package com.ixsatro.gameshow.ui;

import android.view.View;

class ShareFocusChangeListener implements View.OnFocusChangeListener {
	final ShareActivity activity;

	ShareFocusChangeListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			if (v == activity.titleEdit) {
				activity.titleDeleteButton.setVisibility(View.GONE);
			} else if (v == activity.descriptionEdit) {
				activity.descDeleteButton.setVisibility(View.GONE);
			}
		} else {
			if (v == activity.titleEdit) {
				if (activity.titleEdit.length() > 0) {
					if (activity.titleEdit.isEnabled()) {
						activity.titleDeleteButton.setVisibility(View.VISIBLE);
					}
				} else {
					activity.titleDeleteButton.setVisibility(View.GONE);
				}
			} else if (v == activity.descriptionEdit) {
				if (activity.descriptionEdit.length() > 0) {
					activity.descDeleteButton.setVisibility(View.VISIBLE);
				} else {
					activity.descDeleteButton.setVisibility(View.GONE);
				}
			}
		}
	}
}
