/*
 * Foreground service that drives the recorder. onCreate starts a worker HandlerThread and
 * registers ActionReceiver for the service's own actions plus screen and phone-state broadcasts,
 * and the receiver hands work to MessageCallback through workHandler. A timer thread posts
 * MSG_TICK each second while recording. The recorder's listener callbacks update a notification
 * whose tap broadcasts the next action, start or stop, back to the receiver. currentAction, mode,
 * anchorId, elapsedText and ticking are shared by the main, worker and timer threads.
 */
package com.dordero.core;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.ZaldaTo.common.utils.LogUtils;
import com.ZaldaTo.core.ErrorCode;
import com.ZaldaTo.core.RecPlay;

import java.util.UUID;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class RecorderService extends Service implements RecPlay.Recorder.RecorderListener {

    private static final String TAG = "RecorderService";

    /**
     * Codes for workHandler, which MessageCallback switches on.
     */
    static final int MSG_START_LIVE = 1;
    static final int MSG_TICK = 2;
    static final int MSG_START_RECORD = 3;
    static final int MSG_STOP = 4;
    static final int MSG_PAUSE = 5;
    static final int MSG_RESUME = 6;

    /**
     * Random per class load, so each process gets its own set of action strings. Every
     * RecorderAction constant is built from it, so intents must use those constants rather than
     * literal strings.
     */
    private static final String ACTION_SUFFIX = UUID.randomUUID().toString();


    private Handler mainHandler;
    private HandlerThread workerThread = null;

    Handler workHandler;

    private Thread timerThread;

    /**
     * Set by the recorder's start and stop callbacks; onRecordingFailed uses it to tell a failure
     * during a session from one at startup.
     */
    private boolean recording = false;
    //3:录制, 1:直播
    int mode = 3;

    private RecordBinder binder = new RecordBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mainHandler = new Handler(Looper.getMainLooper());
        LogUtils.e("------onCreate service");
        workerThread = new HandlerThread("Recorder");
        workerThread.start();
        // workHandler has to exist before the receiver is registered below, because the receiver
        // posts to it.
        workHandler = new Handler(workerThread.getLooper(), messageCallback);

        IntentFilter filter = new IntentFilter();
        filter.addAction(RecorderAction.RECORD_READY);
        filter.addAction(RecorderAction.LIVE_READY);
        filter.addAction(RecorderAction.LIVE_START);
        filter.addAction(RecorderAction.CLEAR_NOTIFICATION);
        filter.addAction(RecorderAction.RECORD_START);
        filter.addAction(RecorderAction.RECORD_STOP);
        filter.addAction(RecorderAction.RECORD_RESUME);
        filter.addAction(RecorderAction.RECORD_PAUSE);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // The receiver's callbacks run on the main thread, and it stays registered until
        // onDestroy.
        registerReceiver(actionReceiver, filter);
        RecPlay.Recorder.registerListener(this);
    }

    /**
     * 显示通知，点击时发送对应的广播
     */
    @SuppressLint("NewApi")
    final void showNotification() {
        // Icon and label come from RecPlay.context's application info; the logo is the small icon
        // when set, otherwise the app icon is used.
        ApplicationInfo applicationInfo = RecPlay.context.getApplicationInfo();
        Notification.Builder notification = new Notification.Builder(this)
                .setSmallIcon(applicationInfo.logo > 0 ? applicationInfo.logo: applicationInfo.icon)
                .setTicker(getText(applicationInfo.labelRes)).setWhen(System.currentTimeMillis());
        // The content is picked from currentAction. A ready action shows a prompt whose tap
        // broadcasts the matching start action, and an active recording shows elapsed time with a
        // tap that broadcasts RECORD_STOP. Any other state returns without touching the
        // notification.
        if(RecorderAction.RECORD_READY.equals(currentAction)) {
            Intent intent = new Intent(RecorderAction.RECORD_START);
            PendingIntent contentIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setContentTitle(getText(applicationInfo.labelRes)).setContentText("点击开始录制").setContentIntent(contentIntent);
        } else if(RecorderAction.LIVE_READY.equals(currentAction)) {
            Intent intent = new Intent(RecorderAction.LIVE_START);
            PendingIntent contentIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setContentTitle(getText(applicationInfo.labelRes)).setContentText("点击开始直播").setContentIntent(contentIntent);
        } else if(RecPlay.Recorder.isRecording()) {
            LogUtils.d(TAG, "type="+RecPlay.Recorder.getType());
            // currentAction must be non-null here. Any value other than LIVE_START, including a
            // screen on/off action stored by the receiver, labels the text as recording.
            int type = currentAction.equals(RecorderAction.LIVE_START) ? 1 : 0;

            Intent intent = new Intent(RecorderAction.RECORD_STOP);
            PendingIntent contentIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setContentTitle(getText(applicationInfo.labelRes)).setContentText(
                    type == 0 ? "已录制"+elapsedText+",点击结束录制"
                            : "已直播"+elapsedText+",点击结束直播").setContentIntent(contentIntent);
        } else {
            return;
        }
        // The app icon is the notification id, which cancelNotification cancels.
        startForeground(applicationInfo.icon, notification.build());
    }

    @SuppressLint("NewApi")
    private void cancelNotification(){
        ApplicationInfo appinfo = getApplicationInfo();
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(appinfo.icon);
    }

    @SuppressLint("NewApi")
    final void refreshNotification() {
        // CLEAR_NOTIFICATION only drops the foreground notification; any other action resets it to
        // a ready prompt.
        if (RecorderAction.CLEAR_NOTIFICATION.equals(currentAction)) {
            this.stopForeground(true);
        } else {
            this.stopForeground(true);
            if (RecPlay.Recorder.getType() == 0) {
                currentAction = RecorderAction.RECORD_READY;
            } else if (RecPlay.Recorder.getType() == 1) {
                currentAction = RecorderAction.LIVE_READY;
            }
            //以最后启动的模式为准
            if(mode == 3){
                currentAction = RecorderAction.RECORD_READY;
            }else{
                currentAction = RecorderAction.LIVE_READY;
            }

            showNotification();
        }
    }

    /**
     * 以下code为警告信息
     */
    @Override
    public void onRecordingWarning(int code, String msg) {
        // Codes with no text leave the string empty, so no toast is shown.
        // RECORDING_TIME_LESS_MINTIME returns before that.
        String warning = "";
        switch (code) {
            case ErrorCode.RECORDING_TIME_LESS_MINTIME:
                return;
            case ErrorCode.RECORDING_TIME_EQUALS_MAXTIME:
                warning = "录制时长已达最大允许录制时长，将停止录制";
                break;
            case ErrorCode.AVAILABLE_MEMORY_TOO_LOW:
                warning = "可用内存低于64M，将停止录制";
                break;
            default:
                break;
        }
        // Any type other than 0 counts as live, so "录制" (recording) becomes "直播" (live) in the
        // text.
        if (RecPlay.Recorder.getType() != 0) {
            warning = warning.replaceAll("录制", "直播");
        }
        if (!TextUtils.isEmpty(warning)) {
            showToast(getApplicationContext(), warning);
        }
    }

    private void showToast(final Context context, final String txt){
        // Toasts are posted to the main looper so they can be shown from whatever thread calls
        // this.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, txt, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onRecordingStopped() {
        recording = false;
        // Unless the last action was CLEAR_NOTIFICATION, the notification goes back to a ready
        // prompt for the last mode.
        refreshNotification();
    }

    @Override
    public void onRecordingStarted() {
        recording = true;
        // Reset so the first notification of a session reads 00:00 before any tick arrives.
        elapsedText = "00:00";
        showNotification();
    }

    /**
     * 以下code为错误返回信息
     */
    @Override
    public void onRecordingFailed(int code, String msg) {
        // The notification is reset before the message is chosen, as it is on a stop.
        refreshNotification();
        String errorMsg;
        switch (code) {
            case ErrorCode.RECORDING_LIVE_PREPARE_FAILED:
                errorMsg = "网络连接异常，请稍后再试";
                break;
            case ErrorCode.RECORDING_NETWORK_ERROR:
                errorMsg = "网络中断，请检查网络后重新开启直播";
                break;
            case ErrorCode.AVAILABLE_MEMORY_TOO_LOW:
                // recording picks the mid-session wording (will stop) over the startup wording
                // (failed).
                errorMsg = recording ? "可用内存低于10M，将停止录制" : "可用内存低于64M，录制失败";
                break;
            case ErrorCode.AVAILABLE_SDCARD_TOO_LOW:
                errorMsg = recording ? "SDCard存储空间不足30M,将停止录制" : "SDCard存储空间不足100M,录制失败";
                break;
            default:
                errorMsg = "录制失败";
                break;
        }

        // Unlike the warning path, only type 1 switches this text to live wording.
        if (RecPlay.Recorder.getType() == 1) {
            errorMsg = errorMsg.replaceAll("录制", "直播");
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            showToast(getApplicationContext(), errorMsg);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelNotification();
        LogUtils.e("Service onDestroy!");
        RecPlay.Recorder.unRegisterListener(this);
        // MSG_STOP is queued, and the loop spins until the worker thread has taken it off the
        // queue, before the looper quits; quit drops any message still pending.
        workHandler.sendEmptyMessage(RecorderService.MSG_STOP);
        while(workHandler.hasMessages(RecorderService.MSG_STOP)){
            //拿不到释放不掉,等待录制线程结束后才可off
        }
        workerThread.quit();
        if (actionReceiver != null) {
            this.unregisterReceiver(actionReceiver);
            actionReceiver=null;
        }
    }

    /**
     * Written by startTicking and stopTicking and read by the timer thread, hence volatile.
     */
    volatile boolean ticking;
    @SuppressLint("NewApi")
    private final Handler.Callback messageCallback = new MessageCallback(this);

    protected int anchorId;
    //记录用户的操作流程
    protected String currentAction;
    //当前录制用时,MM:SS
    String elapsedText;

    /**
     * At most one timer thread runs. A thread still alive is reused, so a stop followed by a start
     * within a second keeps the old thread; ticking is set first so that it keeps ticking.
     */
    public void startTicking(){
        ticking = true;
        if(timerThread == null || !timerThread.isAlive()){
            timerThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (ticking) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            // An interrupt only cuts the sleep short; the loop keeps running while
                            // ticking is true.
                            e.printStackTrace();
                        }
                        // Checking ticking again after the sleep keeps a tick from being sent when
                        // stopTicking ran during the sleep. Ticks are also skipped while the
                        // recorder is not recording.
                        if (RecPlay.Recorder.isRecording() && ticking) {
                            workHandler.sendEmptyMessage(RecorderService.MSG_TICK);
                        }
                    }
                }
            });
            timerThread.start();
        }
    }

    public void stopTicking(){
        ticking = false;
    }

    private BroadcastReceiver actionReceiver = new ActionReceiver(this);

    public static class RecorderAction {
        public static final String RECORD_READY = "action_record_ready_" + ACTION_SUFFIX;
        public static final String CLEAR_NOTIFICATION = "action_clear_notification_" + ACTION_SUFFIX;
        public static final String LIVE_READY = "action_live_ready_" + ACTION_SUFFIX;
        public static final String RECORD_START = "action_record_start_" + ACTION_SUFFIX;
        public static final String LIVE_START = "action_live_start_" + ACTION_SUFFIX;
        public static final String RECORD_STOP = "action_record_stop_" + ACTION_SUFFIX;
        public static final String RECORD_PAUSE = "action_record_pause_" + ACTION_SUFFIX;
        public static final String RECORD_RESUME = "action_record_resume_" + ACTION_SUFFIX;
    }

    /**
     * Extra read by ActionReceiver for LIVE_READY intents; its value must be above 0 for a live
     * start to go ahead.
     */
    public static final String ANCHOR_ID_KEY = "KEY_ANCHOR_ID";

    public class RecordBinder extends Binder {
        public RecorderService getRecorderService() {
            // Bound clients get the service instance itself for direct calls.
            return RecorderService.this;
        }
    }

    /**
     * These helpers send the same broadcasts as notification taps, and they only take effect while
     * the service's receiver is registered.
     */
    public static void sendRecordStart(Context context){
        context.sendBroadcast(new Intent(RecorderAction.RECORD_START));
    }

    public static void sendLiveStart(Context context){
        context.sendBroadcast(new Intent(RecorderAction.LIVE_START));
    }

    public static void sendRecordStop(Context context){
        context.sendBroadcast(new Intent(RecorderAction.RECORD_STOP));
    }

    public static void sendClearNotification(Context context){
        context.sendBroadcast(new Intent(RecorderAction.CLEAR_NOTIFICATION));
    }
}
