/*
 * Receives RecPlay.Recorder events and turns them into RecActivity updates. Start and stop events
 * post RecordingStartedTask or RecordingStoppedTask to the UI thread, and those tasks reach the
 * activity through this listener's activity field. Warnings are only logged, and a failure resets
 * the UI with refreshUI(false).
 */
package com.ixsatro.gameshow.ui;

import com.ZaldaTo.common.utils.LogUtils;
import com.ZaldaTo.core.RecPlay;

class RecordingListener implements RecPlay.Recorder.RecorderListener {

    final RecActivity activity;
    
    RecordingListener(RecActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onRecordingWarning(int warning, String message) {
        LogUtils.d("onRecordingWarning");
    }

    @Override
    public void onRecordingStopped() {
        LogUtils.d("-----onRecordingStopped");    
        // The stop handling runs through runOnUiThread because the task changes views and the
        // activity's timer flag.
        activity.runOnUiThread(new RecordingStoppedTask(this));
    }

    @Override
    public void onRecordingStarted() {
        activity.runOnUiThread(new RecordingStartedTask(this));
        // startRecordingTime is called right after the UI refresh is queued, on the thread that
        // delivered the callback, so it may run before that refresh.
        activity.startRecordingTime(); 
    }

    @Override
    public void onRecordingFailed(int error, String message) {
        LogUtils.d("onRecordingFailed");
        activity.refreshUI(false);
    }

}
