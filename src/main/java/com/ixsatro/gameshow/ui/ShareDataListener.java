package com.ixsatro.gameshow.ui;

import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.controller.listener.SocializeListeners;
import com.ixsatro.rectools.R;

import java.util.Map;

/**
 * Forwards platform data to the login activity's handler as message what 0, so the map is handled
 * on that handler's thread.
 */
class ShareDataListener implements SocializeListeners.UMDataListener {

    final LoginActivity activity;
    
    ShareDataListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        Toast.makeText(activity, activity.getResources().getString(R.string.Get_platform_data_start), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete(int arg0, Map<String, Object> arg1) {
        // Only status 200 with a non-null map is forwarded. Any other result is just logged, with
        // the status code appended.
        if (arg0 == 200 && arg1 != null) {
            Message msg = new Message();
            msg.obj = arg1;
            msg.what = 0;
            activity.handler.sendMessage(msg);
            Log.d("TestData", arg1.toString());
        } else {
            Log.d("TestData", activity.getResources().getString(R.string.error_occurred) + arg0);
        }
    }

}
