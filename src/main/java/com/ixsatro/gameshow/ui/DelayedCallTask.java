/*
 * A Runnable that keeps a flag and a timeout from construction and passes both to
 * RecActivity.updateRecordButtons when it runs, so the call can be queued to run later.
 */
package com.ixsatro.gameshow.ui;

class DelayedCallTask implements Runnable {

    final RecActivity activity;
    private final boolean flag;
    private final int timeout;
    DelayedCallTask(RecActivity activity, boolean flag, int timeout) {
        this.activity = activity;
        this.flag = flag;
        this.timeout = timeout;
    }
    
    @Override
    public void run() {
        activity.updateRecordButtons(flag, timeout);
    }

}
