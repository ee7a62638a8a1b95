/*
 * Shows the RecorderToolBar floating view for the RecActivity held by the given RootStatusHandler;
 * the handler posts this task to the main looper after opening the home screen.
 */
package com.ixsatro.gameshow.ui;

import android.app.Activity;

import com.dordero.core.RecorderToolBar;

class ToolBarShowTask implements Runnable {

    final RootStatusHandler handler;
    
    ToolBarShowTask(RootStatusHandler handler) {
        this.handler = handler;
    }
    
    @Override
    public void run() {
       RecorderToolBar.getInstance((Activity)handler.activity).showFloatView();
    }

}
