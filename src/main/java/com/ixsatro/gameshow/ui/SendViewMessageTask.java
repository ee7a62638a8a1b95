package com.ixsatro.gameshow.ui;

import android.os.Message;
import android.view.View;

/**
 * Builds message POSSESS_ROOT with the view as obj, the form RecActivity's handler expects.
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
        msg.what = RecActivity.POSSESS_ROOT;
        msg.obj = v;
        activity.mHandler.sendMessage(msg);
    }

}
