/*
 * Builds a confirm/cancel dialog from a Builder. Builder.create goes through newInstance, which
 * fills blank strings and absent listeners and wraps the builder; when the framework asks for the
 * dialog, onCreateDialog passes it to createDialog. createDialog can also be called directly with
 * a clicked view and needDismiss false, as the cancel-upload button does, without the fragment
 * being shown. The two show overrides log exceptions from the framework instead of letting them
 * escape.
 */
package com.ixsatro.gameshow.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZaldaTo.common.utils.AndroidUtils;
import com.ZaldaTo.common.utils.LogUtils;
import com.ixsatro.rectools.R;

/**
 * Confirm/cancel dialog driven entirely by a Builder. The app's instances come from newInstance(),
 * which fills every unset text and listener, so createDialog() never reads a null listener.
 */
public class YSXDialogFragment extends DialogFragment {

	/**
	 * The fragment keeps the Builder itself, not a copy, so setters called after create() still
	 * affect the next createDialog.
	 */
	Builder builder;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A fragment the system re-created after a rotation or a restart has no builder: it closes.
		if (builder == null) {
			dismissAllowingStateLoss();
			// The framework still expects a Dialog, so the default one is returned alongside the
			// dismiss.
			return super.onCreateDialog(savedInstanceState);
		}
		// The fragment path passes a null baseView and needDismiss true to the button listeners.
		return createDialog(builder.context, null, true);
	}

	/**
	 * Reads builder directly, so the fragment must hold one; on an instance made by the no-arg
	 * constructor this throws NullPointerException. Each call inflates a fresh view and a new
	 * Dialog.
	 */
	public Dialog createDialog(final Context context, final View baseView, final boolean needDismiss) {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		View contentView = LayoutInflater.from(context).inflate(R.layout.luyou_dialog, null, false);
		TextView titleView = (TextView) contentView.findViewById(R.id.title);
		TextView contentText = (TextView) contentView.findViewById(R.id.content);
		CheckBox checkBox = (CheckBox) contentView.findViewById(R.id.check_box);
		Button btnLeft = (Button) contentView.findViewById(R.id.cancel);
		Button btnRight = (Button) contentView.findViewById(R.id.confirm);
		// newInstance has already replaced an empty title with the default, so the title is hidden
		// only if the builder's title was cleared afterward.
		if(!TextUtils.isEmpty(builder.title)) {
			titleView.setText(builder.title);
		} else {
			titleView.setVisibility(View.GONE);
		}
		contentText.setText(builder.content);
		checkBox.setText(builder.checkBoxText);
		btnRight.setText(builder.confirmText);
		if(!builder.cancelVisible) {
            // Only the confirm button is left, so center it with a fixed width
            btnLeft.setVisibility(View.GONE);
            // The cast assumes the confirm button sits in a LinearLayout. Weight 0 stops it
            // sharing space, and its width becomes 120 dp converted to pixels.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btnRight.getLayoutParams();
            params.weight = 0;
            params.gravity = Gravity.CENTER;
            params.width = AndroidUtils.dip2px(context,120);
            btnRight.setLayoutParams(params);
        }else {
            btnLeft.setVisibility(View.VISIBLE);
        }
		btnLeft.setText(builder.cancelText);
		// The left (cancel) button runs the negative listener and the right one the positive
		// listener. Only the right one receives baseView.
		btnLeft.setOnClickListener(new DialogNegativeClickListener(this, needDismiss, dialog));
		btnRight.setOnClickListener(new DialogPositiveClickListener(this, baseView, needDismiss, dialog));
		// The listener is attached whether or not the check box is shown. After newInstance it is
		// never null.
		checkBox.setOnCheckedChangeListener(builder.checkBoxListener);
		if(builder.checkBoxVisible) {
			checkBox.setVisibility(View.VISIBLE);
		} else {
			checkBox.setVisibility(View.GONE);
		}
		// cancelable, true by default, decides whether the back key can cancel the dialog.
		dialog.setCancelable(builder.cancelable);
		dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


		Window dialogWindow = dialog.getWindow();
		// The window is fixed at 280 dp wide with wrapped height and centered vertically, so the
		// MATCH_PARENT content fills that width.
		dialogWindow.setLayout(AndroidUtils.dip2px(context,280), ViewGroup.LayoutParams.WRAP_CONTENT);
		dialogWindow.setGravity(Gravity.CENTER_VERTICAL);
		return dialog;
	}

	@Override
	public void show (FragmentManager manager, String tag) {
		// A failure such as IllegalStateException, after the host has saved its state, is logged
		// and the dialog is simply not shown.
		try {
			super.show(manager, tag);
		} catch (Exception e) {
			LogUtils.e(e.getMessage());
		}
	}

	@Override
	public int show (FragmentTransaction transaction, String tag) {
		// Returns 0 when the show throws; otherwise returns the value from super.show.
		int ret = 0;
		try {
			ret = super.show(transaction, tag);
		} catch (Exception e) {
			LogUtils.e(e.getMessage());
		}
		return ret;
	}

	/**
	 * Private, so only newInstance() can create an instance with a builder. This guarantees the
	 * builder's defaults are filled in.
	 */
	private YSXDialogFragment (Builder builder) {
		this.builder = builder;
	}

	/** Only for the system, which re-creates a shown fragment through it. */
	public YSXDialogFragment() {
	}

	/**
	 * All flags start false except cancelVisible and cancelable, which default to true. Unset strings and
	 * listeners are filled in by create().
	 */
	public static class Builder {
		/**
		 * Used by newInstance to resolve default strings, and by onCreateDialog as the context for
		 * createDialog.
		 */
		protected Context context;
		protected String title;
		protected String content;
		protected String confirmText;
		protected String cancelText;
		protected boolean cancelable = true;
		protected boolean checkBoxVisible;
        protected boolean cancelVisible = true;
		protected String checkBoxText;
		protected View.OnClickListener positiveListener;
		protected View.OnClickListener negativeListener;
		protected CompoundButton.OnCheckedChangeListener checkBoxListener;
		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setPositiveListener(View.OnClickListener positiveListener) {
			this.positiveListener = positiveListener;
			return this;
		}
		
		public Builder setContent(String content) {
			this.content = content;
			return this;
		}
		
		public Builder setCheckBoxListener(CompoundButton.OnCheckedChangeListener checkBoxListener) {
			this.checkBoxListener = checkBoxListener;
			return this;
		}
		
		public Builder setNegativeListener(View.OnClickListener negativeListener) {
			this.negativeListener = negativeListener;
			return this;
		}
		
		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}
		
		/**
		 * Defaults are written into this same Builder, so calling create twice yields fragments
		 * that share one filled-in builder.
		 */
		public YSXDialogFragment create() {
			return YSXDialogFragment.newInstance(this);
		}

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }
        
        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }
        
        public Builder setCheckBoxText(String checkBoxText) {
            this.checkBoxText = checkBoxText;
            return this;
        }
        
        public Builder setCheckBoxVisible(boolean checkBoxVisible) {
            this.checkBoxVisible = checkBoxVisible;
            return this;
        }

        public Builder setCancelVisible(boolean cancelVisible) {
            this.cancelVisible = cancelVisible;
            return this;
        }
	}

	/**
	 * TextUtils.isEmpty treats null and "" alike, so both get the resource default. The builder is
	 * changed in place and held by the new fragment rather than copied.
	 */
	public static YSXDialogFragment newInstance(Builder builder) {
		if(TextUtils.isEmpty(builder.title)) {
		    builder.title = builder.context.getResources().getString(R.string.dialog_title);
		}
		if(TextUtils.isEmpty(builder.content)) {
            builder.content = builder.context.getResources().getString(R.string.dialog_content);
		}
		if(TextUtils.isEmpty(builder.confirmText)) {
            builder.confirmText = builder.context.getResources().getString(R.string.dialog_confirm);
        }
		if(TextUtils.isEmpty(builder.cancelText)) {
            builder.cancelText = builder.context.getResources().getString(R.string.dialog_cancel);
        }
		// Missing listeners become placeholder objects, and a check box listener is filled in even
		// when the box stays hidden.
		if(builder.positiveListener == null) {
			builder.positiveListener = new EmptyConfirmListener();
		}
		if(builder.negativeListener == null) {
            builder.negativeListener = new EmptyCancelListener();
        }
		if(TextUtils.isEmpty(builder.checkBoxText)) {
            builder.checkBoxText = builder.context.getResources().getString(R.string.dialog_checkbox_str);
        }
		if(builder.checkBoxListener == null) {
		    builder.checkBoxListener = new EmptyCheckedChangeListener(); 
		}
		return new YSXDialogFragment(builder);
	}
}
