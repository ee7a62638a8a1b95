/*
 * A single dialog layout that works in two modes, chosen by isRename. In rename mode it shows the
 * name without a trailing ".mp4" and passes the trimmed new name to RenameDeleteCallback.onRename
 * with the item position. In delete mode its confirm button calls onDelete with that position.
 * ClearButtonFocusListener and ClearButtonTextWatcher keep the clear button in step with the input
 * field.
 */
package com.ixsatro.gameshow.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ZaldaTo.common.utils.AndroidUtils;
import com.ixsatro.gameshow.tools.ToastUtils;
import com.ixsatro.rectools.R;

public class RenameDeleteDialog extends Dialog implements View.OnClickListener {
    private Context context;

    private Button deleteConfirmButton;
    private Button deleteCancelButton;
    private Button renameConfirmButton;
    private Button renameCancelButton;
    private LinearLayout renameContent;
    private LinearLayout deleteContent;

    private int itemPosition;

    private boolean isRename;

    private RenameDeleteCallback callback;

    EditText inputEdit;
    ImageButton clearInputButton;

    private String originalName;
    private View.OnFocusChangeListener focusListener = new ClearButtonFocusListener(this);


    public RenameDeleteDialog(Context context, boolean isRename, int itemPosition,
                              RenameDeleteCallback callback, String originalName) {
        super(context, R.style.dialog);
        this.context = context;
        // Taps outside the dialog do not close it; the back key still does, through the inherited
        // onBackPressed.
        this.setCanceledOnTouchOutside(false);

        this.isRename = isRename;
        this.itemPosition = itemPosition;
        this.callback = callback;
        this.originalName = originalName;
        // initView runs after all fields are set because it reads isRename and originalName. Its
        // branch uses the field this.isRename, not its parameter.
        initView(this.isRename);

    }

    public void initView(boolean isRename) {
        setContentView(R.layout.common_dialog);
        deleteContent = (LinearLayout) findViewById(R.id.delete_dialog_content);
        renameContent = (LinearLayout) findViewById(R.id.rename_dialog_content);


        renameConfirmButton = (Button) findViewById(R.id.rename_dialog_confirm_btn);
        renameCancelButton = (Button) findViewById(R.id.rename_dialog_cancle_btn);

        deleteConfirmButton = (Button) findViewById(R.id.delete_dialog_confirm_btn);
        deleteCancelButton = (Button) findViewById(R.id.delete_dialog_cancle_btn);

        clearInputButton = (ImageButton) findViewById(R.id.rename_clear_dialog_input);
        inputEdit = (EditText) findViewById(R.id.rename_dialog_input_edit);
        inputEdit.setOnFocusChangeListener(focusListener);

        if (this.isRename) {
            renameContent.setVisibility(View.VISIBLE);
            deleteContent.setVisibility(View.GONE);


            String name = originalName;
            // Only a lowercase ".mp4" suffix is removed: "clip.mp4" (length 8) becomes
            // substring(0, 4), which is "clip", while "clip.MP4" is shown in full.
            if (!TextUtils.isEmpty(originalName) && originalName.endsWith(".mp4")) {
                name = originalName.substring(0, originalName.length() - 4);
            }

            inputEdit.setText(name);

        } else {
            renameContent.setVisibility(View.GONE);
            deleteContent.setVisibility(View.VISIBLE);
        }
        // The watcher is added after setText, so filling in the original name does not trigger it.
        inputEdit.addTextChangedListener(new ClearButtonTextWatcher(this));

        renameConfirmButton.setOnClickListener(this);
        renameCancelButton.setOnClickListener(this);
        deleteConfirmButton.setOnClickListener(this);
        deleteCancelButton.setOnClickListener(this);
        clearInputButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v == renameCancelButton) {
            this.dismiss();
            AndroidUtils.hideKeyboard(renameCancelButton);
        } else if (v == renameConfirmButton) {

            String text = inputEdit.getText().toString().trim();

            // With a null callback, the confirm button skips the empty check and only dismisses
            // the dialog.
            if (callback != null) {
                // The text is trimmed first, so input of only spaces counts as empty. In that case
                // a toast is shown and the dialog stays open; the callback gets the name without
                // the ".mp4" suffix.
                if(TextUtils.isEmpty(text)){
                    ToastUtils.showToastResource(getContext(), R.string.input_file_name_tips, Toast.LENGTH_SHORT);
                    return;
                }
                callback.onRename(itemPosition, text);
                AndroidUtils.hideKeyboard(renameConfirmButton);
            }
            this.dismiss();

        } else if (v == deleteCancelButton) {
            this.dismiss();
        } else if (v == deleteConfirmButton) {
            if (callback != null) {
                System.out.println("mCallback = " + callback + ",delete");
                callback.onDelete(itemPosition);
            }
            this.dismiss();

        } else if (v == clearInputButton) {
            // The field is cleared only when the edit and all its ancestors are visible; clearing
            // it fires the watcher, which hides the button.
            if(inputEdit.isShown()){
                inputEdit.setText("");
            }
        }
    }

    public interface RenameDeleteCallback {
        void onDelete(int position);

        void onRename(int position, String newName);
    }
}
