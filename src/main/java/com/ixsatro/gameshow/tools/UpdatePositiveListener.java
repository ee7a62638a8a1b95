/*
 * Accepting the update closes the prompt first, then has the manager show its progress dialog.
 */
package com.ixsatro.gameshow.tools;

import android.content.DialogInterface;

class UpdatePositiveListener implements DialogInterface.OnClickListener {
    final UpdateAppManager manager;

    UpdatePositiveListener(UpdateAppManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        manager.showProgressDialog();
    }
}
