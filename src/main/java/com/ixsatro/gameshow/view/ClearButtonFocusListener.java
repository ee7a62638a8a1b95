/*
 * Keeps RenameDeleteDialog's clear button in step with focus on its input field. The button is
 * hidden when the field loses focus and shown on gaining focus only if the field holds text. Focus
 * changes on views other than inputEdit are ignored.
 */
package com.ixsatro.gameshow.view;

import android.view.View;

class ClearButtonFocusListener implements View.OnFocusChangeListener {

    final RenameDeleteDialog dialog;
    
    ClearButtonFocusListener(RenameDeleteDialog rd) {
        this.dialog = rd;
    }
    
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            if(v == dialog.inputEdit){
                dialog.clearInputButton.setVisibility(View.GONE);
            }
        } else {
            if(v == dialog.inputEdit){
                // For example, focusing an empty field leaves the button hidden, while focusing a
                // field that holds "clip" (length 4) shows it.
                if(dialog.inputEdit.length()>0){
                    dialog.clearInputButton.setVisibility(View.VISIBLE);
                }else{
                    dialog.clearInputButton.setVisibility(View.GONE);
                }
            }
        }
    }

}
