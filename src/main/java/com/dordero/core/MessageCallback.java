/*
 * Carries out the recorder service's work messages on its worker thread. Live and record starts
 * call the recorder and start the one-second tick thread. Ticks turn the recorder's elapsed time
 * into the notification text, and stop, pause and resume call the recorder and then stop or
 * restart ticking. It reads and writes the service's anchorId, mode and elapsedText fields.
 */
package com.dordero.core;

import android.os.Handler;
import android.os.Message;

import com.ZaldaTo.common.utils.LogUtils;
import com.ZaldaTo.core.RecPlay;

/**
 * Runs on the service's worker thread, for RecorderService's MSG_ codes.
 */
class MessageCallback implements Handler.Callback {

    final RecorderService service;

    MessageCallback(RecorderService service) {
        this.service = service;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case RecorderService.MSG_START_LIVE: { // 开始直播
                LogUtils.d("RecorderService", "anchorId=" + service.anchorId);
                //主播ID有效且当前未在录制时才开始直播
                if (service.anchorId > 0 && RecPlay.Recorder.isSupported() >= 0 && !RecPlay.Recorder.isRecording()) {
                    RecPlay.Recorder.startLive(service.anchorId);
                    service.startTicking();
                    // Mode 1 (live) and mode 3 (record) tell refreshNotification which ready
                    // notification to show once the session ends.
                    service.mode = 1;
                } else {
                    LogUtils.e("RecorderService", "anchorId cannot is zero");
                }
                break;
            }
            case RecorderService.MSG_START_RECORD: { // 开始录制
                RecPlay.Recorder.startRecording();
                service.startTicking();
                service.mode = 3;
                break;
            }
            case RecorderService.MSG_TICK: { // 计时
                if (RecPlay.Recorder.isRecording()) {
                    // update notification
                    int time = (int) (RecPlay.Recorder.getRecTime() / 1000);
                    service.elapsedText = String.format("%02d:%02d", time / 60, time % 60);
                    service.showNotification();
                }
                break;
            }
            case RecorderService.MSG_STOP: { // 停止
                RecPlay.Recorder.stopRecording();
                service.stopTicking();
                break;
            }
            case RecorderService.MSG_PAUSE: { // 暂停
                RecPlay.Recorder.pauseRecording();
                service.stopTicking();
                break;
            }
            case RecorderService.MSG_RESUME: { // 恢复
                RecPlay.Recorder.resumeRecording();
                // Ticking restarts only if the recorder reports it is recording after the resume
                // call.
                if (RecPlay.Recorder.isRecording()) {
                    service.startTicking();
                }
                break;
            }
            default:
                break;
        }
        return true;
    }
}
