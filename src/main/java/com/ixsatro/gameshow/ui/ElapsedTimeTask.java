/*
 * While the activity's recordCancelled stays true, this task waits one second, sets pendingStart
 * and calls refreshRecordingState(true), over and over; the sleep blocks the thread it runs on.
 */
package com.ixsatro.gameshow.ui;

class ElapsedTimeTask implements Runnable {

    final RecActivity activity;
    
    ElapsedTimeTask(RecActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        while (activity.recordCancelled) {
            try {
                // An interrupt only prints a stack trace and does not end the loop; the loop ends
                // only once recordCancelled reads false.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            activity.pendingStart = true;
            activity.refreshRecordingState(true);
        }        
    }

}
