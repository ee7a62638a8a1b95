/*
 * Builds a floating record-control bar that lives in its own WindowManager window, docks at the
 * left or right screen edge, and drives screen recording through RecPlay and RecorderService. The
 * constructor builds two sets of the same controls, one per edge (logo, start/share/back row, stop
 * button, tips text, timer panel), inside one content layout. A FloatViewStatus plus a Location
 * choose what is visible: moveToLeft and moveToRight set the window x, show one side layout, hide
 * the other and call the matching show method, which may post a delayed runnable on uiHandler that
 * advances the status and redraws again. Touches drag the window and snap it to an edge, button
 * clicks start or stop recording, and recorder callbacks plus a one-second ticker thread push
 * status and elapsed time back onto the main thread.
 */
package com.dordero.core;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZaldaTo.common.utils.AndroidUtils;
import com.ZaldaTo.common.utils.LogUtils;
import com.ZaldaTo.common.utils.StatUtils;
import com.ZaldaTo.core.ErrorCode;
import com.ZaldaTo.core.RecPlay;
import com.ixsatro.gameshow.tools.AppPreferences;
import com.ixsatro.gameshow.tools.SelectorUtils;
import com.ixsatro.gameshow.tools.ToastUtils;
import com.ixsatro.rectools.R;

import java.util.List;

/**
 * show() has to run before the view is added to a window, because onAttachedToWindow passes
 * windowParams to updateViewLayout and every move writes into that object.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FloatView extends LinearLayout implements View.OnClickListener {

    /**
     * Log tag for every LogUtils call in this class.
     */
    static String tag = FloatView.class.getSimpleName();
    /**
     * Static, so each new instance overwrites the values. They hold the content layout's
     * LayoutParams width and height, which can be a negative MATCH_PARENT or WRAP_CONTENT constant
     * rather than a pixel size.
     */
    public static int viewWidth;
    public static int viewHeight;
    private static int counter = 0;

    /**
     * Current display state. Touches, clicks, the delayed runnables and recorder callbacks change
     * it; moveToLeft and moveToRight read it to pick which show method runs.
     */
    FloatViewStatus status;
    /**
     * Stays null until setLocation or show assigns it. While it is null, the runnables and click
     * branches that test for LEFT or RIGHT change status without redrawing.
     */
    Location location;

    /**
     * 录屏时间布局
     */
    TextView leftTimeText, rightTimeText;

    /**
     * 录屏错误提示
     */
    TextView leftTipsText, rightTipsText;

    /**
     * 录屏按钮布局
     */
    private LinearLayout leftButtons, rightButtons;
    /**
     * 左右两侧布局
     */
    private LinearLayout contentLayout, leftLayout, rightLayout;
    /**
     * 左边和右边的LOGO
     */
    private ImageView leftLogo, rightLogo;
    /**
     * 录屏计时布局
     */
    private RelativeLayout leftRecordLayout, rightRecordLayout;

    /**
     * 左右边的按钮
     */
    private Button leftStartButton, leftStopButton, leftShareButton, leftBreakButton, rightStartButton, rightStopButton, rightShareButton, rightBreakButton;

    /**
     * 左右侧的背景
     */
    private Drawable leftFocusBackground, leftUnfocusBackground, rightFocusBackground, rightUnfocusBackground,
            leftTipsBackground, rightTipsBackground;

    /**
     * A single 40dp-square LayoutParams instance shared by every button, both logos and both timer
     * panels, so resizing it resizes all of them.
     */
    private LayoutParams iconLayoutParams;
    private WindowManager windowManager;
    /**
     * Supplied by show() and kept by reference. The drag code and the move methods write x and y
     * straight into this object before pushing it to the WindowManager.
     */
    private WindowManager.LayoutParams windowParams;
    private int screenWidth;
    private int screenHeight;
    /**
     * True between onAttachedToWindow and onDetachedFromWindow. It gates every updateViewLayout
     * call made outside those callbacks.
     */
    private boolean attached = false;

    /**
     * Default constructor.
     *
     * @param context the context
     */
    public FloatView(Context context) {
        super(context);
        LogUtils.d(tag, "SDK_float_view init");

        // Bound to the main looper, so the delayed state runnables and the recorder callbacks
        // posted here all run on the UI thread that owns these views.
        uiHandler = new Handler(context.getMainLooper());
        iconLayoutParams = new LayoutParams(AndroidUtils.dip2px(context, 40), AndroidUtils.dip2px(context, 40));
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        //左右和中部LAYOUT
        contentLayout = new LinearLayout(context);
        leftLayout = new LinearLayout(context);
        rightLayout = new LinearLayout(context);
        // Both edge layouts start hidden. Nothing appears until moveToLeft or moveToRight picks a
        // side, which show() triggers.
        leftLayout.setVisibility(GONE);
        rightLayout.setVisibility(GONE);

        // LOGO
        leftLogo = new ImageView(context);
        rightLogo = new ImageView(context);

        rightStartButton = new Button(context);
        rightStopButton = new Button(context);
        rightShareButton = new Button(context);
        rightBreakButton = new Button(context);
        // On both sides the stop button is hidden at first; only the STOP state shows it.
        rightStopButton.setVisibility(GONE);

        leftStartButton = new Button(context);
        leftStopButton = new Button(context);
        leftShareButton = new Button(context);
        leftBreakButton = new Button(context);
        leftStopButton.setVisibility(GONE);

        //错误提示
        leftTipsText = new TextView(context);
        leftTipsText.setTextColor(Color.WHITE);
        leftTipsText.setGravity(Gravity.CENTER);
        leftTipsText.setVisibility(GONE);

        rightTipsText = new TextView(context);
        rightTipsText.setTextColor(Color.WHITE);
        rightTipsText.setGravity(Gravity.CENTER);
        rightTipsText.setVisibility(GONE);

        // Tips backgrounds are looked up by resource name after the extension is stripped; see
        // loadDrawableByName.
        leftTipsBackground = loadDrawableByName("left_record_tips_bg.png");
        rightTipsBackground = loadDrawableByName("right_record_tips_bg.png");

        leftTipsText.setBackgroundDrawable(leftTipsBackground);
        rightTipsText.setBackgroundDrawable(rightTipsBackground);

        // A 120x40 dp params object shared by both tips texts.
        LayoutParams tipsLayoutParams = new LayoutParams(AndroidUtils.dip2px(context, 120), AndroidUtils.dip2px(context, 40));

        // Record Buttons
        rightButtons = new LinearLayout(context);
        rightButtons.addView(rightStartButton);
        rightButtons.addView(rightShareButton);
        rightButtons.addView(rightBreakButton);

        // The right row runs stop, logo, button row, tips from left to right, with its buttons
        // ordered start, share, back.
        rightLayout.addView(rightStopButton);
        rightLayout.addView(rightLogo);
        rightLayout.addView(rightButtons);
        rightLayout.addView(rightTipsText, tipsLayoutParams);

        leftButtons = new LinearLayout(context);
        // The left row's buttons run back, share, start, the reverse of the right row, and the
        // whole left row reads tips, stop, buttons, logo.
        leftButtons.addView(leftBreakButton);
        leftButtons.addView(leftShareButton);
        leftButtons.addView(leftStartButton);
        leftLayout.addView(leftTipsText, tipsLayoutParams);
        leftLayout.addView(leftStopButton);
        leftLayout.addView(leftButtons);
        leftLayout.addView(leftLogo);

        RelativeLayout.LayoutParams timeLayoutParams = new RelativeLayout.LayoutParams(
                AndroidUtils.dip2px(context, 40), AndroidUtils.dip2px(context, 40));
        timeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        LayoutParams timeTextLayoutParams = new LayoutParams(
                AndroidUtils.dip2px(context, 40), ViewGroup.LayoutParams.WRAP_CONTENT);

        rightFocusBackground = loadDrawableById(R.drawable.right_recording_focus);
        rightUnfocusBackground = loadDrawableById(R.drawable.right_recording_unfocus);
        leftFocusBackground = loadDrawableById(R.drawable.left_recording_focus);
        leftUnfocusBackground = loadDrawableById(R.drawable.left_recording_unfocus);
        rightRecordLayout = new RelativeLayout(context);
        rightRecordLayout.setBackgroundDrawable(rightFocusBackground);
        rightTimeText = new TextView(context);
        rightTimeText.setLayoutParams(timeTextLayoutParams);
        // A 25dp top padding places the time text low inside the 40dp timer panel.
        rightTimeText.setPadding(0, AndroidUtils.dip2px(context, 25), 0, 0);
        rightTimeText.setTextColor(Color.WHITE);
        rightTimeText.setGravity(Gravity.CENTER_HORIZONTAL);
        // getDimension returns pixels, so the text size is applied with COMPLEX_UNIT_PX; passing
        // it as plain sp would scale it a second time.
        float textSize = getResources().getDimension(R.dimen.tv_size_float_view);
        rightTimeText.setText("00:00");
        rightTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        rightRecordLayout.addView(rightTimeText, timeLayoutParams);
        rightRecordLayout.setVisibility(GONE);

        leftRecordLayout = new RelativeLayout(context);
        leftRecordLayout.setBackgroundDrawable(leftFocusBackground);
        leftTimeText = new TextView(context);
        leftTimeText.setLayoutParams(timeTextLayoutParams);
        leftTimeText.setPadding(0, AndroidUtils.dip2px(context, 25), 0, 0);

        leftTimeText.setGravity(Gravity.CENTER_HORIZONTAL);
        leftTimeText.setText("00:00");
        leftTimeText.setTextColor(Color.WHITE);
        leftTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        leftRecordLayout.addView(leftTimeText, timeLayoutParams);
        leftRecordLayout.setVisibility(GONE);

        // The constructor only sets the starting status. The first moveToLeft or moveToRight comes
        // from show().
        status = FloatViewStatus.RECORDING_INITIAL;
        // Runs after every button exists, because it registers this view as the listener on all
        // eight buttons.
        bindClickListeners();
        setupBackground(context);
        applyLayoutParams();

        contentLayout.addView(rightLayout);
        contentLayout.addView(leftLayout);
        // The timer panels are added directly to contentLayout, not into the edge layouts. Hiding
        // an edge layout therefore does not hide its timer panel, which is why the focus states
        // hide the opposite panel themselves.
        contentLayout.addView(rightRecordLayout);
        contentLayout.addView(leftRecordLayout);
        addView(contentLayout);

        // Read right after addView, before any layout pass, so these are the LayoutParams
        // constants or sizes and not measured pixels.
        viewWidth = contentLayout.getLayoutParams().width;
        viewHeight = contentLayout.getLayoutParams().height;

        LogUtils.d(tag, "viewWidth = " + viewWidth + ", viewHeight = " + viewHeight);
    }

    /**
     * Sets only the side. Nothing moves until a later moveToLeft or moveToRight call, or a status
     * change that redraws.
     */
    public void setLocation(Location location) {
        this.location = location;
    }


    /**
     * Drops everything from the last dot and resolves the rest as a drawable name under
     * getPackageName(). For example, "right_logo.png" becomes "right_logo". A name with no dot
     * makes substring(0, -1) throw, and an unknown name resolves to id 0, which getDrawable
     * rejects with Resources.NotFoundException.
     */
    private Drawable loadDrawableByName(String drawableName) {
        String drawName = drawableName.substring(0, drawableName.lastIndexOf("."));
        return getResources().getDrawable(getResourceId(drawName, "drawable"));
    }

    /**
     * Resources.getIdentifier returns 0 when no resource of that name and type exists in the
     * package.
     */
    public int getResourceId(String drawableName, String drawablePath) {
        return getResources().getIdentifier(drawableName, drawablePath, getPackageName());
    }

    private Drawable loadDrawableById(int id) {
        return getResources().getDrawable(id);
    }

    /**
     * Every control gets the same shared instance; see iconLayoutParams.
     */
    private void applyLayoutParams() {
        rightStartButton.setLayoutParams(iconLayoutParams);
        rightStopButton.setLayoutParams(iconLayoutParams);
        rightShareButton.setLayoutParams(iconLayoutParams);
        rightBreakButton.setLayoutParams(iconLayoutParams);

        leftStartButton.setLayoutParams(iconLayoutParams);
        leftStopButton.setLayoutParams(iconLayoutParams);
        leftShareButton.setLayoutParams(iconLayoutParams);
        leftBreakButton.setLayoutParams(iconLayoutParams);

        rightRecordLayout.setLayoutParams(iconLayoutParams);
        leftRecordLayout.setLayoutParams(iconLayoutParams);

        rightLogo.setLayoutParams(iconLayoutParams);
        leftLogo.setLayoutParams(iconLayoutParams);
    }

    /**
     * Each button gets a normal and a pressed drawable through SelectorUtils. The back buttons use
     * compiled R ids, and the others are resolved by file name at run time.
     */
    private void setupBackground(Context context) {
        rightLogo.setImageDrawable(loadDrawableByName("right_logo.png"));
        SelectorUtils.setSelectorBackground(rightStartButton, loadDrawableByName("right_start_record_normal.png"), null,
                loadDrawableByName("right_start_record_click.png"));
        SelectorUtils.setSelectorBackground(rightShareButton, loadDrawableByName("right_share_bg_normal.png"), null,
                loadDrawableByName("right_share_bg_click.png"));
        SelectorUtils.setSelectorBackground(rightBreakButton, loadDrawableById(R.drawable.right_break_normal), null,
                loadDrawableById(R.drawable.right_break_click));
        SelectorUtils.setSelectorBackground(rightStopButton, loadDrawableByName("right_stop_record_normal.png"), null,
                loadDrawableByName("right_stop_record_click.png"));

        leftLogo.setImageDrawable(loadDrawableByName("left_logo.png"));
        SelectorUtils.setSelectorBackground(leftStartButton, loadDrawableByName("left_start_record_normal.png"), null,
                loadDrawableByName("left_start_record_click.png"));
        SelectorUtils.setSelectorBackground(leftShareButton, loadDrawableByName("left_share_bg_normal.png"), null,
                loadDrawableByName("left_share_bg_click.png"));
        SelectorUtils.setSelectorBackground(leftBreakButton, loadDrawableById(R.drawable.left_break_normal), null,
                loadDrawableById(R.drawable.left_break_click));
        SelectorUtils.setSelectorBackground(leftStopButton, loadDrawableByName("left_stop_record_normal.png"), null,
                loadDrawableByName("left_stop_record_click.png"));
    }

    /**
     * When this is set, the share buttons call it instead of hiding the bar and opening the video
     * list activity.
     */
    private OnClickListener shareClickListener;

    public void setShareClickListener(OnClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }

    /**
     * All eight buttons report to onClick, which tells them apart by comparing view identity.
     */
    private void bindClickListeners() {
        leftStartButton.setOnClickListener(this);
        leftStopButton.setOnClickListener(this);
        leftShareButton.setOnClickListener(this);
        leftBreakButton.setOnClickListener(this);
        rightStartButton.setOnClickListener(this);
        rightStopButton.setOnClickListener(this);
        rightShareButton.setOnClickListener(this);
        rightBreakButton.setOnClickListener(this);
    }

    /**
     * Stores the caller's params object and screen size, then picks the side from AppPreferences:
     * true means left at x 0, otherwise right at x equal to the screen width.
     */
    public void show(WindowManager.LayoutParams params, int screenWidth, int screenHeight) {
        this.windowParams = params;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        if (AppPreferences.isFloatViewLocation(getContext())) {
            location = Location.LEFT;
            windowParams.x = 0;
        } else {
            // 显示在右侧
            windowParams.x = this.screenWidth;
            location = Location.RIGHT;
        }
        LogUtils.d(tag, "mWparams.x = " + windowParams.x + ",mWparams.y = " + windowParams.y);
        // Rebuilds the status from whether RecPlay is recording right now (FOCUS if so, else
        // INITIAL) and redraws on the chosen side.
        updateRecordingState(RecPlay.Recorder.isRecording(), location == Location.LEFT);
    }


    /**
     * On ACTION_DOWN, touchOffset stores where the finger sits inside the view. The raw fields
     * store the down point and the latest point in screen pixels, with the status bar height taken
     * off y.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    private float downRawX;
    private float downRawY;
    private float currentRawX;
    private float currentRawY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Re-reads the static size if it is still below 1, for example when the
                // constructor read a negative LayoutParams constant.
                if (viewWidth < 1) {
                    viewWidth = contentLayout.getLayoutParams().width;
                    viewHeight = contentLayout.getLayoutParams().height;
                }
                // The screen size is refreshed on every touch-down, so the snap threshold uses the
                // current orientation.
                updateScreenSize();
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY() - getStatusBarHeight();
                currentRawX = event.getRawX();
                currentRawY = event.getRawY() - getStatusBarHeight();
                // Cancels every pending state runnable, so the bar does not collapse or dim while
                // it is being touched.
                uiHandler.removeCallbacks(unfocusRunnable);
                uiHandler.removeCallbacks(resetRunnable);
                uiHandler.removeCallbacks(logoRunnable);

                // Restores the full-strength timer background while the finger is down, even if
                // the panel was dimmed.
                if (location == Location.RIGHT) {
                    rightRecordLayout.setBackgroundDrawable(rightFocusBackground);
                } else {
                    leftRecordLayout.setBackgroundDrawable(leftFocusBackground);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                currentRawX = event.getRawX();
                currentRawY = event.getRawY() - getStatusBarHeight();
                // The window follows the finger while keeping the grab point: a finger at raw x
                // 300 that touched 15px into the view gives window x 285.
                windowParams.x = (int) (currentRawX - touchOffsetX);
                windowParams.y = (int) (currentRawY - touchOffsetY);
                // Before attachment only the params change; onAttachedToWindow applies them later.
                if (attached) {
                    windowManager.updateViewLayout(this, windowParams);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release within 30px of the down point on both axes counts as a tap. For
                // example, down (100, 200) and up (120, 215) moves 20 and 15 px, so it is a tap.
                if ((Math.abs(downRawX - currentRawX) < 30 && (Math.abs(downRawY - currentRawY) < 30))) {
                    // Tap transitions: LOGO expands to INITIAL, FOCUS or UNFOCUS opens the STOP
                    // state, and INITIAL, FINISH and TIPS keep their status. Every case snaps back
                    // to the current side, and the redraw restarts that state's delayed runnable.
                    if (status == FloatViewStatus.RECORDING_LOGO) {
                        status = FloatViewStatus.RECORDING_INITIAL;
                        if (location == Location.LEFT)
                            moveToLeft();
                        else
                            moveToRight();
                    } else if (status == FloatViewStatus.RECORDING_FOCUS || status == FloatViewStatus.RECORDING_UNFOCUS) {
                        status = FloatViewStatus.RECORDING_STOP;
                        if (location == Location.LEFT)
                            moveToLeft();
                        else
                            moveToRight();
                    } else if (status == FloatViewStatus.RECORDING_INITIAL) {
                        if (location == Location.LEFT)
                            moveToLeft();
                        else
                            moveToRight();
                    } else if (status == FloatViewStatus.RECORDING_FINISH) {
                        if (location == Location.LEFT)
                            moveToLeft();
                        else
                            moveToRight();
                    } else if (status == FloatViewStatus.RECORDING_TIPS) {
                        if (location == Location.LEFT)
                            moveToLeft();
                        else
                            moveToRight();
                    }
                } else {
                    // A drag snaps by comparing the finger's x with half of (screenWidth -
                    // viewWidth). With 1080 and 0, the threshold is 540, so a release at 400 docks
                    // left. A dimmed timer becomes focused again; other statuses stay.
                    if (currentRawX < (screenWidth - viewWidth) / 2) {
                        if (status == FloatViewStatus.RECORDING_UNFOCUS) {
                            status = FloatViewStatus.RECORDING_FOCUS;
                        }
                        moveToLeft();
                    } else {
                        if (status == FloatViewStatus.RECORDING_UNFOCUS) {
                            status = FloatViewStatus.RECORDING_FOCUS;
                        }
                        moveToRight();
                    }
                }
                break;
            default:
                break;
        }
        // Returns the parent's result, so the touch still goes through LinearLayout's normal
        // handling after the drag logic.
        return super.onTouchEvent(event);
    }

    /**
     * Sets location before calling the show method, so any runnable that method posts redraws on
     * this side. The window x is fixed at 0.
     */
    final void moveToLeft() {
        if (location != null) {
            LogUtils.d(tag, "nearLeft Location = " + location.toString() + " , state = " + status.toString());
        }
        location = Location.LEFT;
        windowParams.x = 0;
        leftLayout.setVisibility(VISIBLE);
        rightLayout.setVisibility(GONE);
        switch (status) {
            case RECORDING_INITIAL:
                showLeftInitial();
                break;
            case RECORDING_LOGO:
                showLeftLogo();
                break;
            case RECORDING_FOCUS:
                showLeftFocus();
                break;
            case RECORDING_UNFOCUS:
                showLeftUnfocus();
                break;
            case RECORDING_STOP:
                showLeftStop();
                break;
            case RECORDING_FINISH:
                showLeftFinish();
                break;
            case RECORDING_TIPS:
                showLeftTips();
                break;
        }
        // When the view is not yet attached, the new x waits in windowParams until
        // onAttachedToWindow pushes it.
        if (attached) {
            windowManager.updateViewLayout(this, windowParams);
        }
    }

    final void moveToRight() {
        if (location != null) {
            System.out.println("nearRight Location = " + location.toString() + " , state = " + status.toString());
        }
        location = Location.RIGHT;
        // Refreshes the screen size before computing x, so the right edge matches the current
        // orientation.
        updateScreenSize();
        // Uses the larger screen dimension, so x is at least the screen width whichever way the
        // device is turned. For example, 1080x2340 gives x 2340.
        windowParams.x = (screenWidth > screenHeight) ? screenWidth : screenHeight;
        leftLayout.setVisibility(GONE);
        rightLayout.setVisibility(VISIBLE);

        LogUtils.d(tag, "status == " + status);

        // Same seven-way dispatch as moveToLeft, using the right-hand controls.
        switch (status) {
            case RECORDING_INITIAL:
                showRightInitial();
                break;
            case RECORDING_LOGO:
                showRightLogo();
                break;
            case RECORDING_FOCUS:
                showRightFocus();
                break;
            case RECORDING_UNFOCUS:
                showRightUnfocus();
                break;
            case RECORDING_STOP:
                showRightStop();
                break;
            case RECORDING_FINISH:
                showRightFinish();
                break;
            case RECORDING_TIPS:
                showRightTips();
                break;
        }
        if (attached) {
            windowManager.updateViewLayout(this, windowParams);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.d(tag, "onAttachedToWindow");
        // Applies the params chosen by show() as soon as the window exists, then marks the view
        // attached so later moves update it directly.
        windowManager.updateViewLayout(this, windowParams);
        attached = true;
    }

    private void updateScreenSize() {
        // Prefers the display metrics of RecPlay's context when it has one; otherwise it falls
        // back to this view's context.
        if (RecPlay.context != null) {
            screenWidth = RecPlay.context.getResources().getDisplayMetrics().widthPixels;
            screenHeight = RecPlay.context.getResources().getDisplayMetrics().heightPixels;
        } else {
            screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
            screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.d(tag, "onDetachedFromWindow");
        // After detachment, updateViewLayout would make WindowManager throw because the view is no
        // longer attached, so later moves only edit windowParams.
        attached = false;
    }

    /**
     * 点击事件
     */
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {

        // Drops pending state runnables first, so a stale timer cannot override the state that
        // this click sets.
        uiHandler.removeCallbacks(unfocusRunnable);
        uiHandler.removeCallbacks(resetRunnable);
        uiHandler.removeCallbacks(logoRunnable);
        Context context = getContext();
        if (v == leftStartButton || v == rightStartButton) {
            // Raises the dim backgrounds to alpha 100 of 255; the unfocus states set them back to
            // 35 when they draw.
            rightUnfocusBackground.setAlpha(100);
            leftUnfocusBackground.setAlpha(100);
            // On first use, RecPlay is initialised with the Application and the recording service
            // is started.
            if (!RecPlay.isInitialize()) {
                RecPlay.initialize((Application) context.getApplicationContext());
                //开启录屏服务
                context.startService(new Intent(context, RecorderService.class));
            }
            // Only asks the service to start when isSupported is non-negative and nothing is
            // recording. The status is not changed here; onRecordingStarted switches it to FOCUS.
            if (RecPlay.Recorder.isSupported() >= 0 && !RecPlay.Recorder.isRecording()) {
                RecorderService.sendRecordStart(context);
            }
        } else if (v == rightStopButton || v == leftStopButton) {
            // When the recorder was never initialised, or is not recording, the stop button just
            // returns the bar to INITIAL. Otherwise it sends a stop request, and the FINISH state
            // comes from the onRecordingStopped callback.
            if (!RecPlay.isInitialize()) {
                status = FloatViewStatus.RECORDING_INITIAL;
                if (location == Location.RIGHT) {
                    moveToRight();
                } else if (location == Location.LEFT) {
                    moveToLeft();
                }
            } else {
                System.out.println("RecPlay.Recorder.isRecording() = " + RecPlay.Recorder.isRecording());
                if (RecPlay.Recorder.isRecording()) {
                    RecorderService.sendRecordStop(context);
                } else {
                    status = FloatViewStatus.RECORDING_INITIAL;
                    if (location == Location.RIGHT) {
                        moveToRight();
                    } else if (location == Location.LEFT) {
                        moveToLeft();
                    }
                }
            }
        } else if (v == rightShareButton || v == leftShareButton) {
            if (shareClickListener != null) {
                shareClickListener.onClick(v);
            } else {
                // Hides the bar and opens the video list activity. Starting from the application
                // context requires FLAG_ACTIVITY_NEW_TASK.
                setVisibility(GONE);
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(context, "com.ixsatro.gameshow.ui.RecordVideoListActivity"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.getApplicationContext().startActivity(intent);
            }
        } else if (v == leftBreakButton || v == rightBreakButton) {
            //返回app
            //判断顶部activity是否是 自己的app
            if (!getPackageName().equals(getTopPackageName())) {
                // Reached when another package's activity, or none, is reported on top.
                // getTopPackageName can return null, and equals(null) is false, so the app
                // activity is started in that case too.
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(context, "com.ixsatro.gameshow.ui.RecActivity"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.getApplicationContext().startActivity(intent);
            }
            //关闭录屏界面
            setVisibility(GONE);
            //清理notify
            RecorderService.sendClearNotification(context);
        }
    }

    /**
     * Expanded state with logo and buttons. After 3 s, logoRunnable collapses it to LOGO unless a
     * touch or click cancels it first.
     */
    private void showRightInitial() {
        LogUtils.d(tag, "right Initial");
        rightStopButton.setVisibility(GONE);
        rightButtons.setVisibility(VISIBLE);
        rightLogo.setVisibility(VISIBLE);
        rightTipsText.setVisibility(GONE);
        rightRecordLayout.setVisibility(GONE);
        uiHandler.postDelayed(logoRunnable, 3000);
    }

    /**
     * Collapsed to the logo only. No runnable is posted, so it stays until a tap or a recorder
     * event.
     */
    private void showRightLogo() {
        LogUtils.d(tag, "right Logo");
        rightStopButton.setVisibility(GONE);
        rightButtons.setVisibility(GONE);
        rightLogo.setVisibility(VISIBLE);
        rightTipsText.setVisibility(GONE);
        rightRecordLayout.setVisibility(GONE);
    }

    /**
     * Shows the timer panel at full strength and hides the left panel, which moveToRight does not
     * cover. After 5 s, unfocusRunnable dims it.
     */
    private void showRightFocus() {
        LogUtils.d(tag, "right Record Focus");
        rightRecordLayout.setBackgroundDrawable(rightFocusBackground);
        rightButtons.setVisibility(GONE);
        rightStopButton.setVisibility(GONE);
        leftRecordLayout.setVisibility(GONE);
        rightRecordLayout.setVisibility(VISIBLE);
        rightLogo.setVisibility(GONE);
        rightTipsText.setVisibility(GONE);
        uiHandler.postDelayed(unfocusRunnable, 5000);
    }

    /**
     * Dims the timer panel to alpha 35 of 255. Nothing is scheduled after this state.
     */
    @SuppressLint("NewApi")
    private void showRightUnfocus() {
        LogUtils.d(tag, "right Record UnFocus");
        rightUnfocusBackground.setAlpha(35);
        rightRecordLayout.setBackgroundDrawable(rightUnfocusBackground);
        rightButtons.setVisibility(GONE);
        rightStopButton.setVisibility(GONE);
        leftRecordLayout.setVisibility(GONE);
        rightRecordLayout.setVisibility(VISIBLE);
        rightLogo.setVisibility(GONE);
        rightTipsText.setVisibility(GONE);
    }

    /**
     * Shows only the stop button. After 3 s, logoRunnable turns STOP back into FOCUS, so an
     * unpressed stop button disappears again.
     */
    private void showRightStop() {
        LogUtils.d(tag, "right Record stop");
        rightStopButton.setVisibility(VISIBLE);
        rightButtons.setVisibility(GONE);
        rightLogo.setVisibility(GONE);
        rightTipsText.setVisibility(GONE);
        rightRecordLayout.setVisibility(GONE);
        uiHandler.postDelayed(logoRunnable, 3000);
    }

    /**
     * Shows the logo with the result text set by the recorder callback. After 2 s, resetRunnable
     * returns the bar to INITIAL.
     */
    private void showRightFinish() {
        LogUtils.d(tag, "right Record finish");
        rightButtons.setVisibility(GONE);
        rightStopButton.setVisibility(GONE);
        rightRecordLayout.setVisibility(GONE);
        rightLogo.setVisibility(VISIBLE);
        rightTipsText.setVisibility(VISIBLE);
        uiHandler.postDelayed(resetRunnable, 2000);
    }

    /**
     * Shows the logo with the minimum-time tip. After 2 s, unfocusRunnable switches to the dimmed
     * timer.
     */
    private void showRightTips() {
        LogUtils.d(tag, "right Record minimum time tips");
        rightButtons.setVisibility(GONE);
        rightStopButton.setVisibility(GONE);
        rightRecordLayout.setVisibility(GONE);
        rightLogo.setVisibility(VISIBLE);
        rightTipsText.setVisibility(VISIBLE);
        uiHandler.postDelayed(unfocusRunnable, 2000);
    }

    /**
     * Left-side twin of showRightInitial: after 3 s, logoRunnable collapses it to LOGO.
     */
    private void showLeftInitial() {
        LogUtils.d(tag, "left Initial");
        leftStopButton.setVisibility(GONE);
        leftRecordLayout.setVisibility(GONE);
        leftButtons.setVisibility(VISIBLE);
        leftLogo.setVisibility(VISIBLE);
        leftTipsText.setVisibility(GONE);
        uiHandler.postDelayed(logoRunnable, 3000);
    }

    /**
     * Left-side twin of showRightLogo; it waits for input with nothing scheduled.
     */
    private void showLeftLogo() {
        LogUtils.d(tag, "left Logo");
        leftStopButton.setVisibility(GONE);
        leftRecordLayout.setVisibility(GONE);
        leftButtons.setVisibility(GONE);
        leftLogo.setVisibility(VISIBLE);
        leftTipsText.setVisibility(GONE);
    }

    /**
     * Left-side twin of showRightFocus: it hides the right timer panel and dims after 5 s.
     */
    private void showLeftFocus() {
        LogUtils.d(tag, "left Record Focus");
        leftRecordLayout.setBackgroundDrawable(leftFocusBackground);
        leftButtons.setVisibility(GONE);
        leftStopButton.setVisibility(GONE);
        rightRecordLayout.setVisibility(GONE);
        leftRecordLayout.setVisibility(VISIBLE);
        leftLogo.setVisibility(GONE);
        leftTipsText.setVisibility(GONE);
        uiHandler.postDelayed(unfocusRunnable, 5000);
    }

    /**
     * Left-side twin of showRightUnfocus, with alpha 35 of 255.
     */
    @SuppressLint("NewApi")
    private void showLeftUnfocus() {
        LogUtils.d(tag, "left Record unFocus");
        leftUnfocusBackground.setAlpha(35);
        leftRecordLayout.setBackgroundDrawable(leftUnfocusBackground);
        leftButtons.setVisibility(GONE);
        leftStopButton.setVisibility(GONE);
        rightRecordLayout.setVisibility(GONE);
        leftRecordLayout.setVisibility(VISIBLE);
        leftLogo.setVisibility(GONE);
        leftTipsText.setVisibility(GONE);
    }

    /**
     * Left-side twin of showRightStop: after 3 s it returns to FOCUS.
     */
    private void showLeftStop() {
        LogUtils.d(tag, "left Record stop");
        leftButtons.setVisibility(GONE);
        leftStopButton.setVisibility(VISIBLE);
        leftRecordLayout.setVisibility(GONE);
        leftLogo.setVisibility(GONE);
        leftTipsText.setVisibility(GONE);
        uiHandler.postDelayed(logoRunnable, 3000);
    }

    /**
     * Left-side twin of showRightFinish: after 2 s it resets to INITIAL.
     */
    private void showLeftFinish() {
        LogUtils.d(tag, "left Record Finish");
        leftStopButton.setVisibility(GONE);
        leftButtons.setVisibility(GONE);
        leftLogo.setVisibility(VISIBLE);
        leftTipsText.setVisibility(VISIBLE);
        leftRecordLayout.setVisibility(GONE);
        uiHandler.postDelayed(resetRunnable, 2000);
    }

    /**
     * Left-side twin of showRightTips: after 2 s it dims.
     */
    private void showLeftTips() {
        LogUtils.d(tag, "left Record minimum time tips");
        leftStopButton.setVisibility(GONE);
        leftButtons.setVisibility(GONE);
        leftLogo.setVisibility(VISIBLE);
        leftTipsText.setVisibility(VISIBLE);
        leftRecordLayout.setVisibility(GONE);
        uiHandler.postDelayed(unfocusRunnable, 2000);
    }

    /**
     * Returns the top of this window's visible display frame, which equals the status bar height
     * while the bar is shown.
     */
    private int getStatusBarHeight() {
        Rect rect = new Rect();
        getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    /**
     * Switches to the focused timer and redraws on the current side; with no location set, it only
     * changes the status.
     */
    public void setRecordingFocus() {
        status = FloatViewStatus.RECORDING_FOCUS;
        if (location == Location.RIGHT) {
            moveToRight();
        } else if (location == Location.LEFT) {
            moveToLeft();
        }
    }

    /**
     * isLeft decides the side directly and does not consult the location field.
     */
    public void updateRecordingState(final boolean isRecording, final boolean isLeft) {
        LogUtils.d(tag, "isRecording = " + isRecording + ", isLeft = " + isLeft);

        if (isRecording) {
            status = FloatViewStatus.RECORDING_FOCUS;
        } else {
            status = FloatViewStatus.RECORDING_INITIAL;
        }
        if (isLeft) {
            moveToLeft();
        } else {
            moveToRight();
        }
    }

    public void onRecordingFinished() {
        // Clearing the flag ends the ticker loop after its current sleep.
        timerRunning = false;
        // Removes every pending runnable and message on uiHandler. This must happen before the
        // FINISH redraw, which posts resetRunnable; clearing afterwards would cancel that reset.
        uiHandler.removeCallbacksAndMessages(null);
        status = FloatViewStatus.RECORDING_FINISH;
        if (location == Location.RIGHT) {
            moveToRight();
        } else if (location == Location.LEFT) {
            moveToLeft();
        }
        // Both timer texts go back to 00:00 after the redraw.
        rightTimeText.setText("00:00");
        leftTimeText.setText("00:00");
    }

    /**
     * True only for LEFT; both RIGHT and a null location give false.
     */
    public boolean getLocation() {
        return location == Location.LEFT;
    }


    Handler uiHandler;
    /**
     * Posted by the FINISH states; it returns to INITIAL without checking the current status.
     */
    private Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            status = FloatViewStatus.RECORDING_INITIAL;
            if (location == Location.RIGHT) {
                moveToRight();
            } else if (location == Location.LEFT) {
                moveToLeft();
            }
        }
    };
    /**
     * Acts only on INITIAL, which becomes LOGO, or STOP, which becomes FOCUS. If the status
     * changed before it fires, it does nothing.
     */
    private Runnable logoRunnable = new Runnable() {
        @Override
        public void run() {
            if (status == FloatViewStatus.RECORDING_INITIAL) {
                status = FloatViewStatus.RECORDING_LOGO;
                if (location == Location.RIGHT) {
                    moveToRight();
                } else if (location == Location.LEFT) {
                    moveToLeft();
                }
            } else if (status == FloatViewStatus.RECORDING_STOP) {
                status = FloatViewStatus.RECORDING_FOCUS;
                if (location == Location.RIGHT) {
                    moveToRight();
                } else if (location == Location.LEFT) {
                    moveToLeft();
                }
            }
        }
    };
    /**
     * Posted by FOCUS and TIPS; it switches to UNFOCUS without checking the current status.
     */
    private Runnable unfocusRunnable = new Runnable() {
        @Override
        public void run() {
            status = FloatViewStatus.RECORDING_UNFOCUS;
            if (location == Location.RIGHT) {
                moveToRight();
            } else if (location == Location.LEFT) {
                moveToLeft();
            }
        }
    };
    /**
     * The recorder may call these from any thread, so each callback posts its work to uiHandler.
     * time is set to 0 on every start and is subtracted from the warning value.
     */
    private RecPlay.Recorder.RecorderListener recorderListener = new RecPlay.Recorder.RecorderListener() {

        int time;

        @Override
        public void onRecordingStopped() {
            LogUtils.d(tag, "onRecordingStopped ");
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The result text is set before onRecordingFinished, so the FINISH state shows
                    // it.
                    leftTipsText.setText(R.string.video_rec_success);
                    rightTipsText.setText(R.string.video_rec_success);
                    ToastUtils.showToastResource(getContext(), R.string.rec_success, Toast.LENGTH_LONG);
                    //统计录屏次数
                    StatUtils.onEvent(getContext(), "ixsatro_record_num", "record_num");

                    onRecordingFinished();
                    // Sends the service a stop request and clears its notification once the bar is
                    // reset.
                    stopRecorderServices();
                }
            });
        }

        @Override
        public void onRecordingStarted() {
            LogUtils.d(tag, "onRecordingStarted");
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Shows the focused timer first, then starts the ticker that fills its text.
                    setRecordingFocus();
            /* 开始录屏后重置时间为0并启动计时器 */
                    time = 0;
                    startTimer();
                }
            });
        }

        @Override
        public void onRecordingFailed(int errCode, String msg) {
            LogUtils.d(tag, "onRecordingFailed  : errCode = " + errCode + ", msg = " + msg);

            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The failure path sets the failure text and then ends like a normal stop.
                    leftTipsText.setText(R.string.video_rec_failed);
                    rightTipsText.setText(R.string.video_rec_failed);
                    onRecordingFinished();
                    stopRecorderServices();
                }
            });
        }

        @Override
        public void onRecordingWarning(final int errCode, final String msg) {
            LogUtils.d(tag, "onRecordingWarning : errCode = " + errCode + ", msg = " + msg);
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Only RECORDING_TIME_LESS_MINTIME is handled, and it switches to TIPS. msg
                    // must parse as an integer, or parseInt throws NumberFormatException inside
                    // this runnable.
                    // Example: remainTime is |msg − time|, so msg "3" with time 0 gives 3.
                    if (ErrorCode.RECORDING_TIME_LESS_MINTIME == errCode) {
                        int remainTime = Math.abs(Integer.parseInt(msg) - time);
                        LogUtils.i(tag, "onRecordingWarning : remainTime = " + remainTime);
                        status = FloatViewStatus.RECORDING_TIPS;
                        leftTipsText.setText(String.format(getResources().getString(R.string.one_second_over_rec), remainTime));
                        rightTipsText.setText(String.format(getResources().getString(R.string.one_second_over_rec), remainTime));
                        if (location == Location.RIGHT) {
                            moveToRight();
                        } else if (location == Location.LEFT) {
                            moveToLeft();
                        }
                    }
                }
            });
        }
    };

    /**
     * Callbacks reach this view only between registerRecorderListener and this call.
     */
    public void unregisterRecorderListener() {
        RecPlay.Recorder.unRegisterListener(recorderListener);
    }

    public void registerRecorderListener() {
        RecPlay.Recorder.registerListener(recorderListener);
    }

    /**
     * Returns the package of the top activity in the most recent task, or null when
     * getRunningTasks returns null or no task. Only the first entry is read.
     */
    public String getTopPackageName() {
        String pgName = null;
        ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            ComponentName topActivity = runningTaskInfos.get(0).topActivity;
            pgName = topActivity.getPackageName();
        }
        return pgName;
    }

    /**
     * Resolves the package through PackageManager. It returns an empty string when the lookup
     * throws NameNotFoundException, and that empty name then feeds getResourceId and the
     * back-button check.
     */
    public String getPackageName() {
        PackageManager pm = getContext().getPackageManager();
        String packageName = "";
        try {
            ApplicationInfo info = pm.getApplicationInfo(getContext().getPackageName(), 0);
            packageName = info.packageName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packageName;
    }


    private static final String sdkActivityPackage = "com.ixsatro.luyou.sdk.activity";
    private static final String containerClassName = "com.dordero.core.ui.Container";


    /**
     * Starts at most one ticker thread. timerRunning is set before start() so the loop does not
     * exit at once, and also when a thread still alive is reused, so that it keeps ticking. Once it
     * is false, the loop ends after at most one more 1 s sleep. The check after the sleep keeps a
     * late tick from overwriting the reset 00:00.
     */
    public void startTimer() {
        timerRunning = true;
        if (timerThread == null || !timerThread.isAlive()) {
            timerThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (timerRunning) {
                        try {
                            // An interrupt is only printed and the loop continues, so the flag is
                            // the only way to stop this thread.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (timerHandler != null && timerRunning) {
                            Message message = timerHandler.obtainMessage();
                            message.what = 1;
                            timerHandler.sendMessage(message);
                        }
                    }
                }
            });
            timerThread.start();
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it uses the looper of the thread that
     * builds the view. It converts RecPlay's elapsed milliseconds to mm:ss; for example, 125000 ms
     * gives 125 s and "02:05". Minutes are not capped, so 3700 s shows "61:40".
     */
    Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    int rec_time = (int) (RecPlay.Recorder.getRecTime() / 1000);
                    String timeText = String.format("%02d:%02d", rec_time / 60, rec_time % 60);
                    rightTimeText.setText(timeText);
                    leftTimeText.setText(timeText);
                }
                break;
            }
        }
    };
    private Thread timerThread;
    /**
     * Volatile, so the ticker thread sees writes from the main thread.
     */
    volatile boolean timerRunning;

    /**
     * The stop request and notification clear go to RecorderService through the view's context.
     */
    public void stopRecorderServices() {
        RecorderService.sendRecordStop(getContext());
        RecorderService.sendClearNotification(getContext());
    }

    enum Location {
        LEFT, RIGHT
    }

    /**
     * Seven display states: INITIAL (expanded buttons), LOGO (collapsed), FOCUS and UNFOCUS (timer
     * bright or dim), STOP (stop button), FINISH (result text) and TIPS (minimum-time tip).
     */
    enum FloatViewStatus {
        RECORDING_INITIAL, RECORDING_LOGO, RECORDING_FOCUS, RECORDING_UNFOCUS, RECORDING_STOP, RECORDING_FINISH, RECORDING_TIPS
    }

    interface CallBack {
        void refreshUi();
    }
}
