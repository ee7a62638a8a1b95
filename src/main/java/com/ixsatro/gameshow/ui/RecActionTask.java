/*
 * A Runnable whose only action is to call getActivityStack on the given RecActivity.
 */
package com.ixsatro.gameshow.ui;

class RecActionTask implements Runnable {

    final RecActivity activity;
    
    RecActionTask(RecActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.getActivityStack(); 
    }

}
