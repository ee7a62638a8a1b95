package com.ixsatro.gameshow.ui;

import com.ixsatro.gameshow.GameShowApp;

import eu.chainfire.libsuperuser.Shell;

/**
 * Stores the result of Shell.SU.available() with setLoggedIn, then sends 201 when it is true and 100 when
 * it is false.
 */
class RootCheckTask implements Runnable {

    final RecActivity activity;
    
    RootCheckTask(RecActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        boolean isRooted = Shell.SU.available();
        GameShowApp.getInstance().setLoggedIn(isRooted);
        if (GameShowApp.getInstance().isLoggedIn()) {
            activity.messageHandler.sendEmptyMessage(201);
        } else {
            activity.messageHandler.sendEmptyMessage(100);
        }
    }

}
