/*
 * Shows RenameDeleteDialog's clear button after each edit that leaves the input with text and
 * hides it when the input becomes empty. The other two TextWatcher callbacks do nothing.
 */
package com.ixsatro.gameshow.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ClearButtonTextWatcher implements TextWatcher {

    final RenameDeleteDialog dialog;
    
    ClearButtonTextWatcher(RenameDeleteDialog rd) {
        dialog = rd;
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Typing one character into an empty field gives length 1 and shows the button; clearing
        // the field with the button or by deleting gives length 0 and hides it. Focus is not
        // checked here.
        if(s.length() == 0)
        {
            dialog.clearInputButton.setVisibility(View.GONE);
        }
        else
        {
            dialog.clearInputButton.setVisibility(View.VISIBLE);
        }
    }

}
