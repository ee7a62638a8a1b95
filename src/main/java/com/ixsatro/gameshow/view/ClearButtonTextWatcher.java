package com.ixsatro.gameshow.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button whenever the text is non-empty after an edit, with or without focus.
 */
class ClearButtonTextWatcher implements TextWatcher {

    final RenameDeleteDialog dialog;
    
    ClearButtonTextWatcher(RenameDeleteDialog rd) {
        dialog = rd;
    }
    
    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
            int arg3) {
    }

    @Override
    public void afterTextChanged(Editable arg0) {
        if(arg0.length() == 0)
        {
            dialog.clearInputButton.setVisibility(View.GONE);
        }
        else
        {
            dialog.clearInputButton.setVisibility(View.VISIBLE);
        }
    }

}
