package com.ixsatro.gameshow.ui;

import android.os.Message;
import android.view.View;

/**
 * Builds message 200 with the view as obj, the form RootStatusHandler expects.
 */
class SendViewMessageTask implements Runnable {

    final RecActivity activity;
    private final View v;
    SendViewMessageTask(RecActivity activity, View v) {
        this.activity = activity;
        this.v = v;
    }
    
    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 200;
        msg.obj = v;
        activity.mHandler.sendMessage(msg);
    }

}
