package com.ixsatro.gameshow.tools;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows the download progress (41) and starts the installer when the download ends (49).
 */
class UpdateHandler extends Handler {
    final UpdateAppManager manager;

    UpdateHandler(UpdateAppManager manager) {
        super(Looper.getMainLooper());
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 41) {
            manager.progressBar.setProgress(manager.progress);
        } else if (msg.what == 49) {
            manager.installApk();
        }
    }
}
