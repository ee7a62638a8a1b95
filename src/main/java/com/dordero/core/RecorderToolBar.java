/*
 * Manages one floating recorder toolbar window over the app. A singleton keeps the first activity
 * it was given, and the FloatView is held in a static field so it persists across calls. Every
 * show, hide and remove step runs on that activity's UI thread. Showing adds the window the first
 * time, then only toggles visibility and sends RECORD_READY so the service shows its ready
 * notification. Hiding saves the view's location and sends CLEAR_NOTIFICATION. Showing needs a
 * non-negative isSupported value and the showRecordToolbar preference, which defaults to true.
 */
package com.dordero.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.ZaldaTo.common.utils.LogUtils;
import com.ZaldaTo.core.RecPlay;
import com.ixsatro.gameshow.tools.AppPreferences;

public class RecorderToolBar implements RecPlay.Recorder.RecorderListener {

    static String TAG = RecorderToolBar.class.getSimpleName();


    Activity activity;
    View.OnClickListener shareClickListener;
    private View.OnClickListener otherClickListener;
    static FloatView floatView;

    private static RecorderToolBar instance;

    /**
     * Later calls return the first instance and ignore the activity passed in; the instance is
     * created lazily without locking.
     */
    public static RecorderToolBar getInstance(Activity activity) {
        if (instance == null) {
            instance = new RecorderToolBar(activity);
            LogUtils.d(TAG, "Config init!");

        }
        return instance;
    }


    private RecorderToolBar(Activity activity) {
        // Registers itself as a recorder listener, though its callbacks below do nothing.
        RecPlay.Recorder.registerListener(this);
        this.activity = activity;
    }

    public void setShareClickListener(View.OnClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }

    public boolean isFloatViewShown() {
        return floatView != null && floatView.isShown();
    }

    public void initFloatView() {
        if (canShowToolBar()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d(TAG, "initFloatView");

                    WindowManager wm = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                    // The window is added only once; later calls leave an existing view as it is.
                    if (floatView == null) {

                        int width = wm.getDefaultDisplay().getWidth();
                        int height = wm.getDefaultDisplay().getHeight();
                        floatView = new FloatView(activity);
                        if (shareClickListener != null) {
                            floatView.setShareClickListener(shareClickListener);
                        }
                        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                        // Android O and later need TYPE_APPLICATION_OVERLAY for windows drawn over
                        // other apps, while earlier versions use TYPE_TOAST.
                        layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_TOAST;
                        layoutParams.format = PixelFormat.RGBA_8888;
                        // FLAG_NOT_FOCUSABLE leaves key input to the window underneath, and
                        // FLAG_WATCH_OUTSIDE_TOUCH still reports touches outside the view.
                        layoutParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        // Starts at the right edge and half-way down: on a 1080x1920 display that
                        // is x=1080, y=960.
                        layoutParams.x = width;
                        layoutParams.y = height / 2;

                        wm.addView(floatView, layoutParams);
                        floatView.show(layoutParams, width, height);
                        floatView.registerRecorderListener();
                    }
                }
            });

        }
    }

    public void showFloatView() {
        LogUtils.i(TAG, "showFloatView");
        if (canShowToolBar()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (floatView != null) {
                        boolean isRecording = RecPlay.Recorder.isRecording();
                        // The location saved in preferences by hideFloatView is handed back to the
                        // view together with the recording state.
                        boolean currentLocation = AppPreferences.isFloatViewLocation(activity);
                        floatView.updateRecordingState(isRecording, currentLocation);
                        floatView.setVisibility(View.VISIBLE);
                    } else {
                        // This already runs on the UI thread, so runOnUiThread inside
                        // initFloatView runs at once and the view exists for the check below.
                        initFloatView();
                    }
                    if (floatView != null) {
                        floatView.registerRecorderListener();
                        // Makes the service show its "tap to start recording" notification.
                        activity.sendBroadcast(new Intent(RecorderService.RecorderAction.RECORD_READY));
                    }
                }
            });
        }
    }


    private boolean canShowToolBar() {
        boolean canShow = false;
        int supported = RecPlay.Recorder.isSupported();

        // A negative support code keeps the toolbar hidden whatever the preference says.
        if (supported < 0) {
            LogUtils.d(TAG, "not support[" + supported + "]");
        } else if (activity != null) {
            boolean showToolbarSet = AppPreferences.getBoolean(activity, "showRecordToolbar", true);
            canShow = showToolbarSet;
        }
        return canShow;
    }


    @Override
    public void onRecordingFailed(int code, String msg) {

    }

    @Override
    public void onRecordingStopped() {
    }

    @Override
    public void onRecordingStarted() {
    }

    @Override
    public void onRecordingWarning(int code, String msg) {
    }

    public void hideFloatView() {
        LogUtils.i(TAG, "hideFloatView");
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (floatView != null) {
                        // The view's location is saved so the next show puts it back in the same
                        // place.
                        boolean newLocation = floatView.getLocation();
                        AppPreferences.setFloatViewLocation(activity, newLocation);

                        floatView.setVisibility(View.GONE);
                        floatView.unregisterRecorderListener();
                        // The service drops its foreground notification on this action.
                        activity.sendBroadcast(new Intent(RecorderService.RecorderAction.CLEAR_NOTIFICATION));
                    }
                }
            });

        }
    }

    public void removeFloatView() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // getParent is non-null only while the view is attached, so a second remove
                    // does nothing. Clearing the field lets initFloatView build a new view.
                    if (floatView != null && floatView.getParent() != null) {
                        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

                        wm.removeView(floatView);
                        floatView = null;
                    }
                }
            });
        }
    }
}
