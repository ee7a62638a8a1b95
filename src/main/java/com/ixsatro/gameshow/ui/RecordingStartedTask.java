/*
 * Queued by RecordingListener when recording starts; on the UI thread it switches the activity to
 * its recording look with refreshUI(true).
 */
package com.ixsatro.gameshow.ui;

class RecordingStartedTask implements Runnable {

    final RecordingListener listener;
    
    RecordingStartedTask(RecordingListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void run() {
        listener.activity.refreshUI(true);
    }

}
