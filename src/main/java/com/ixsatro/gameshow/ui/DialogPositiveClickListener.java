/*
 * Positive-button handler for YSXDialogFragment. It calls the builder's positive listener with the
 * stored view, or with the clicked view when none was given. It then dismisses the whole fragment
 * when dismissOnClick is set, and otherwise only the given dialog.
 */
package com.ixsatro.gameshow.ui;

import android.app.Dialog;
import android.view.View;

class DialogPositiveClickListener implements View.OnClickListener {
	final YSXDialogFragment fragment;
	private final View view;
	private final boolean dismissOnClick;
	private final Dialog dialog;

	DialogPositiveClickListener(
			YSXDialogFragment ysxDialogFragment, View view, boolean dismissOnClick, Dialog dialog) {
		this.fragment = ysxDialogFragment;
		this.view = view;
		this.dismissOnClick = dismissOnClick;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		fragment.builder.positiveListener.onClick(view != null ? view
				: v);
		if (dismissOnClick) {
			fragment.dismiss();
		} else {
			dialog.dismiss();
		}
	}
}
