/*
 * Shows a modal dialog in one of two modes, chosen once by showEdit: a rename form or a delete
 * confirmation. Whichever mode is shown reports back through Callback with the file position
 * passed to the constructor. initUI inflates the layout, shows one section and hides the other,
 * pre-fills the name field, and sends every button to onClick. The clear-text button's visibility
 * is kept in step with the field's length by a TextWatcher and with its focus by
 * focusChangeListener. Touching outside the dialog does not close it.
 */
package com.ixsatro.gameshow.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ZaldaTo.common.utils.AndroidUtils;
import com.ixsatro.gameshow.tools.ToastUtil;
import com.ixsatro.rectools.R;

public class CommonDialog extends Dialog implements View.OnClickListener {
    /**
     * Opaque index handed back unchanged to toDelete or toRename so the caller can find the file
     * it meant.
     */
    private int filePositon;
    private Context mContext;
    private LinearLayout mDeleteDialogLayout;
    private Button mDeleteCancleBtn;
    private Button mDeleteConfirmBtn;
    private Button mRenameConfirmBtn;
    private Button mRenameCancleBtn;
    private LinearLayout mRenameDialogLayout;
    private EditText mRenameTipsEdit;
    private boolean showEdit;
    private String fileName;
    private Callback mCallback;
    private ImageButton mRenameClearEditBtn;

    public CommonDialog(Context context, boolean showEdit, int filePositon,
                        Callback callback, String fileName) {
        super(context, R.style.dialog);
        mContext = context;
        this.setCanceledOnTouchOutside(false);
        this.showEdit = showEdit;
        this.filePositon = filePositon;
        this.mCallback = callback;
        this.fileName = fileName;
        // Field initializers such as focusChangeListener have already run by this point, so initUI
        // can attach that listener safely.
        initUI(showEdit);
    }

    public void initUI(boolean showEdit) {
        this.setContentView(R.layout.common_dialog);
        mDeleteDialogLayout = (LinearLayout) this.findViewById(R.id.delete_dialog_content);
        mRenameDialogLayout = (LinearLayout) this.findViewById(R.id.rename_dialog_content);
        mRenameConfirmBtn = (Button) this.findViewById(R.id.rename_dialog_confirm_btn);
        mRenameCancleBtn = (Button) this.findViewById(R.id.rename_dialog_cancle_btn);
        mDeleteConfirmBtn = (Button) this.findViewById(R.id.delete_dialog_confirm_btn);
        mDeleteCancleBtn = (Button) this.findViewById(R.id.delete_dialog_cancle_btn);
        mRenameClearEditBtn = (ImageButton) this.findViewById(R.id.rename_clear_dialog_input);
        mRenameTipsEdit = (EditText) this.findViewById(R.id.rename_dialog_input_edit);
        mRenameTipsEdit.setOnFocusChangeListener(focusChangeListener);
        if (this.showEdit) {
            this.mRenameDialogLayout.setVisibility(View.VISIBLE);
            this.mDeleteDialogLayout.setVisibility(View.GONE);
            String name = fileName;
            // Only a lowercase ".mp4" suffix is stripped, e.g. "clip.mp4" has length 8,
            // substring(0, 4) gives "clip"; "clip.MP4" and an empty or null name are shown as
            // given.
            if (!TextUtils.isEmpty(fileName) && fileName.endsWith(".mp4")) {
                name = fileName.substring(0, fileName.length() - 4);
            }
            mRenameTipsEdit.setText(name);
        } else {
            this.mRenameDialogLayout.setVisibility(View.GONE);
            this.mDeleteDialogLayout.setVisibility(View.VISIBLE);
        }

        // Hides the clear button when the field becomes empty and shows it otherwise, including
        // right after the pre-fill above.
        mRenameTipsEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    mRenameClearEditBtn.setVisibility(View.GONE);
                } else {
                    mRenameClearEditBtn.setVisibility(View.VISIBLE);
                }
            }
        });

        mRenameConfirmBtn.setOnClickListener(this);
        mRenameCancleBtn.setOnClickListener(this);
        mDeleteConfirmBtn.setOnClickListener(this);
        mDeleteCancleBtn.setOnClickListener(this);
        mRenameClearEditBtn.setOnClickListener(this);
    }

    /**
     * toRename receives the trimmed field text, which onClick guarantees is non-empty; the
     * extension is not added back.
     */
    public interface Callback {
        void toDelete(int position);

        void toRename(int position, String videoName);
    }

    @Override
    public void onClick(View v) {
        if (v == mRenameCancleBtn) {
            dismiss();
            AndroidUtils.hideKeyboard(mRenameCancleBtn);
        } else if (v == mRenameConfirmBtn) {
            final String videoName = mRenameTipsEdit.getText().toString().trim();
            // Without a callback the name is not validated and the dialog just closes.
            if (mCallback != null) {
                if (TextUtils.isEmpty(videoName)) {
                    ToastUtil.showToast(getContext(), R.string.input_file_name_tips,
                            Toast.LENGTH_SHORT);
                    // Returning before dismiss keeps the dialog open so the user can type a name
                    // after the toast.
                    return;
                } else {
                    mCallback.toRename(filePositon, videoName);
                }
                AndroidUtils.hideKeyboard(mRenameConfirmBtn);
            }
            dismiss();
        } else if (v == mDeleteCancleBtn) {
            dismiss();
        } else if (v == mDeleteConfirmBtn) {
            if (mCallback != null) {
                System.out.println("mCallback = " + mCallback + ",delete");
                mCallback.toDelete(filePositon);
            }
            dismiss();
        } else if (v == mRenameClearEditBtn) {
            // isShown is true only while the rename section and the dialog are visible, so the
            // clear button does nothing in delete mode.
            if (mRenameTipsEdit.isShown()) {
                mRenameTipsEdit.setText("");
            }
        }
    }


    private android.view.View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Losing focus always hides the clear button; gaining focus shows it only when the
            // field has text, e.g. a pre-filled "clip" shows it and an emptied field does not.
            if (!hasFocus) {
                if (v == mRenameTipsEdit) {
                    mRenameClearEditBtn.setVisibility(View.GONE);
                }
            } else {
                if (v == mRenameTipsEdit) {
                    if (mRenameTipsEdit.length() > 0) {
                        mRenameClearEditBtn.setVisibility(View.VISIBLE);
                    } else {
                        mRenameClearEditBtn.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


}
