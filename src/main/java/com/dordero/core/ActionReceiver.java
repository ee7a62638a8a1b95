/*
 * Turns broadcast intents into work for the recorder service. Each intent's action is stored in
 * the service's currentAction. Ready actions put up the notification, and start, stop and screen
 * on/off actions are posted as messages to the service's worker handler. Nothing else happens when
 * the recorder reports it is unsupported, meaning a negative isSupported value.
 */
package com.dordero.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.ZaldaTo.common.utils.LogUtils;
import com.ZaldaTo.core.RecPlay;

class ActionReceiver extends BroadcastReceiver {

    final RecorderService service;
    ActionReceiver(RecorderService service){
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stored before the support check, so showNotification and refreshNotification later read
        // this action even when the receiver does nothing else with it.
        service.currentAction = intent.getAction();
        if (RecPlay.Recorder.isSupported() >= 0) {
            //用户选择到直播和录制信息没启动前先显示准备好，并开启
            if (RecorderService.RecorderAction.RECORD_READY.equals(service.currentAction)) {
                service.showNotification();
            }else if(RecorderService.RecorderAction.LIVE_READY.equals(service.currentAction)) {
                // The anchor id defaults to 0 when the extra is missing, and MSG_START_LIVE
                // refuses any id not above 0.
                service.anchorId = intent.getIntExtra(RecorderService.ANCHOR_ID_KEY,0);
                service.showNotification();
            } else if (RecorderService.RecorderAction.CLEAR_NOTIFICATION.equals(service.currentAction)) {
                LogUtils.d("RecorderService", "receiver clear notification action");
                service.refreshNotification();
            } else if (RecorderService.RecorderAction.RECORD_START.equals(service.currentAction)) {
                // Recorder calls are handed to the worker thread instead of running in this
                // main-thread callback.
                service.workHandler.sendEmptyMessage(RecorderService.MSG_START_RECORD);
            } else if (RecorderService.RecorderAction.LIVE_START.equals(service.currentAction)) {
                service.workHandler.sendEmptyMessage(RecorderService.MSG_START_LIVE);
            } else if (RecorderService.RecorderAction.RECORD_STOP.equals(service.currentAction)) {
                service.workHandler.sendEmptyMessage(RecorderService.MSG_STOP);
            } else if(Intent.ACTION_SCREEN_OFF.equals(service.currentAction)) {
                service.workHandler.sendEmptyMessage(RecorderService.MSG_PAUSE);
            } else if (Intent.ACTION_SCREEN_ON.equals(service.currentAction)){
                service.workHandler.sendEmptyMessage(RecorderService.MSG_RESUME);
            } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(service.currentAction)){
                //电话状态暂不处理
            }

        }
    }
}
