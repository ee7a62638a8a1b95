/*
 * Reports the progress of a social-platform data request to LoginActivity. At the start it shows a
 * short toast. On success it hands the returned user-data map to the activity's handler as message
 * 0. Any other result is only logged under the "TestData" tag.
 */
package com.ixsatro.gameshow.ui;

import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.controller.listener.SocializeListeners;
import com.ixsatro.rectools.R;

import java.util.Map;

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
    public void onComplete(int status, Map<String, Object> info) {
        // Only status 200 with a non-null map is passed on; a 200 with a null map falls through to
        // the error log.
        if (status == 200 && info != null) {
            Message msg = new Message();
            msg.obj = info;
            msg.what = 0;
            activity.handler.sendMessage(msg);
            Log.d("TestData", info.toString());
        } else {
            // The error log line is the localized error text followed by the status code, so a
            // status of 500 ends the message with "500".
            Log.d("TestData", activity.getResources().getString(R.string.error_occurred) + status);
        }
    }

}
