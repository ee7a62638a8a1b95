/*
 * The Handler is bound to the main looper, so messages sent from any thread are handled on the UI
 * thread; message codes other than these two are ignored.
 */
package com.ixsatro.gameshow.tools;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows the download progress (MSG_PROGRESS) and starts the installer when the download ends
 * (MSG_DISMISS).
 */
class UpdateHandler extends Handler {
    final UpdateAppManager manager;

    UpdateHandler(UpdateAppManager manager) {
        super(Looper.getMainLooper());
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == UpdateAppManager.MSG_PROGRESS) {
            // The progress value is read from the manager when the message is handled, not carried
            // in the message, so it may be newer than when the message was sent.
            manager.progressBar.setProgress(manager.progress);
        } else if (msg.what == UpdateAppManager.MSG_DISMISS) {
            manager.installApk();
        }
    }
}
