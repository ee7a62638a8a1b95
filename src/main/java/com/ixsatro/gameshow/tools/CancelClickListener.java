/*
 * Handles the progress dialog's cancel button: closes the dialog and raises the manager's
 * cancelled flag, which the download loop checks before writing each chunk.
 */
package com.ixsatro.gameshow.tools;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener{
    final UpdateAppManager manager;

    CancelClickListener(UpdateAppManager manager){
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialogInterface,
                        int which)
                {
                    dialogInterface.dismiss();
                    manager.cancelled = true;
                }
}
