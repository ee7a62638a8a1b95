/*
 * Reads the builder's negativeListener at click time, not at construction. The builder must have
 * one set by then, or the click throws NullPointerException.
 */
package com.ixsatro.gameshow.ui;

import android.app.Dialog;
import android.view.View;

/**
 * The cancel (left) button: runs the builder's negative listener, then closes the dialog.
 */
class DialogNegativeClickListener implements View.OnClickListener {
	final YSXDialogFragment fragment;
	private final boolean dismissOnClick;
	private final Dialog dialog;

	DialogNegativeClickListener(
			YSXDialogFragment ysxDialogFragment,
			boolean dismissOnClick, Dialog dialog) {
		this.fragment = ysxDialogFragment;
		this.dismissOnClick = dismissOnClick;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The caller's listener runs before dismissal.
		fragment.builder.negativeListener.onClick(v);
		// When true, the whole fragment is dismissed. Otherwise only the Dialog is, and it must
		// then be non-null.
		if (dismissOnClick) {
			fragment.dismiss();
		} else {
			dialog.dismiss();
		}
	}
}
