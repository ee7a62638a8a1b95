/*
 * A broadcast receiver that pauses or resumes video uploads when connectivity changes. Wi-Fi is
 * checked first: a connected Wi-Fi network always resumes uploads. Otherwise a connected mobile
 * network resumes them only if the "notwificanupload" preference is true, and every other case
 * pauses them. Both actions call RecPlay.Sharer on a new thread, passing a null video id.
 */
package com.ZaldaTo.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ZaldaTo.common.utils.LogUtils;
import com.ZaldaTo.common.utils.PreferencesUtils;

public class ConnectionChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Wi-Fi connected gives resume; mobile connected with the preference true gives resume;
        // mobile connected with the preference false, mobile disconnected, or no mobile info gives
        // pause.
        if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
            resumeUpload();
        } else {
            if (mobNetInfo != null) {
                if (mobNetInfo.isConnected()) {
                    boolean isNoWifiUpload = PreferencesUtils.getBoolean(context,"notwificanupload");
                    if (isNoWifiUpload) {
                        resumeUpload();
                    } else {
                        suspendedUpload();
                    }
                } else {
                    suspendedUpload();
                }
            } else {
                LogUtils.w("no mobile net info");
                suspendedUpload();
            }
            // This is only a log line. The pause or resume decision above has already been made.
            if (wifiNetInfo == null) {
                LogUtils.w("no wifi net info");
            }
        }
    }

    /**
     * 停止上传
     */
    public void suspendedUpload() {
		// Each broadcast starts a new thread, so onReceive returns without waiting for the sharer
		// call.
		new Thread(new Runnable() {
			@Override
			public void run() {
				RecPlay.Sharer.pausePublishVideo(null);

			}
		}).start();
	}

    /**
     * 恢复上传
     */
    public void resumeUpload() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				RecPlay.Sharer.resumePublishVideo(null);

			}
		}).start();
    }
}
