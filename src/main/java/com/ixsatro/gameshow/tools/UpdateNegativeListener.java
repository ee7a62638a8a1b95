/*
 * Declining the update only closes the dialog and never calls the manager.
 */
package com.ixsatro.gameshow.tools;

import android.content.DialogInterface;

class UpdateNegativeListener implements DialogInterface.OnClickListener {
    final UpdateAppManager manager;

    UpdateNegativeListener(UpdateAppManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
