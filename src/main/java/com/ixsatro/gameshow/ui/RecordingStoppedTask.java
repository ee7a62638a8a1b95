/*
 * Queued by RecordingListener when recording stops; it resets the activity UI with
 * refreshUI(false) and then clears the activity's mIsTimerStart flag.
 */
package com.ixsatro.gameshow.ui;

class RecordingStoppedTask implements Runnable {

    final RecordingListener listener;
    
    RecordingStoppedTask(RecordingListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void run() {
        listener.activity.refreshUI(false);
        listener.activity.mIsTimerStart = false;
    }

}
