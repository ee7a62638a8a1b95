/*
 * Builds an AlertDialog with the given title and message and a single OK button whose click only
 * dismisses it. It does not show the dialog, so the caller must call show() on the result.
 */
package com.ixsatro.gameshow.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message with a confirm button that closes it.
 */
public class CommentDialog {

    public AlertDialog createAlertDialog(Context context, String title, String message) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The click closes the dialog and does nothing else, so no result goes
                        // back to the caller.
                        dialog.dismiss();
                    }
                })
                .create();
    }
}
