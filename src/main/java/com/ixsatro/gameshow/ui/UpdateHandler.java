/*
 * Starts an app update for every message it receives: it reads the download URL from msg.obj and
 * passes it to a new UpdateAppManager built on the activity's mContext.
 */
package com.ixsatro.gameshow.ui;

import android.os.Handler;
import android.os.Message;

import com.ixsatro.gameshow.tools.UpdateAppManager;

class UpdateHandler extends Handler
{
    final RecActivity activity;
    
    UpdateHandler(RecActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // msg.what is not checked, and msg.obj must be a String, or this cast throws
        // ClassCastException.
        String url = (String) msg.obj;
        UpdateAppManager manager = new UpdateAppManager(activity.mContext);
        manager.startUpdate(url);//立即更新
    }
    
}
