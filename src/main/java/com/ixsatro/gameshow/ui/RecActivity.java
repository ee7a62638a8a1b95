/*
 * Main screen of a screen-recording tool. At creation it wires the record, stop, video-list,
 * settings, help and download buttons, asks for screen-capture consent or probes for root, and
 * starts a version check on a background thread. A record click passes the clicked view through
 * mHandler as POSSESS_ROOT, which saves a rotation in RecordConfig, registers recordListener, goes
 * to the home screen and shows the floating toolbar. RecPlay.Recorder callbacks then drive
 * refreshUI, which swaps the record buttons for a stop button or restores them. The listener is
 * registered in onResume and removed in onPause, and root status is shared through GameShowApp.
 */
package com.ixsatro.gameshow.ui;

import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ZaldaTo.common.utils.LogUtils;
import com.ZaldaTo.common.utils.PreferencesUtils;
import com.ZaldaTo.core.RecPlay;
import com.google.gson.Gson;
import com.dordero.core.RecordConfig;
import com.dordero.core.RecorderToolBar;
import com.ixsatro.gameshow.GameShowApp;
import com.ixsatro.gameshow.config.Constants;
import com.ixsatro.gameshow.model.WBKey;
import com.ixsatro.gameshow.tools.DownloadUtils;
import com.ixsatro.gameshow.tools.StringUtils;
import com.ixsatro.gameshow.tools.SystemPropertiesUtils;
import com.ixsatro.gameshow.tools.ToastUtil;
import com.ixsatro.gameshow.tools.UpdateAppManager;
import com.ixsatro.gameshow.view.DownLoadDialog;
import com.ixsatro.gameshow.widget.CommentDialog;
import com.ixsatro.rectools.R;

import eu.chainfire.libsuperuser.Shell;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RecActivity extends BaseActivity implements View.OnClickListener {

    private static final String KEY = "key";
    /**
     * mThread runs the once-a-second recording refresh. mCheckedRootThread is either the su probe
     * from onCreate or the worker started by a record click, and onClick ignores record clicks
     * while it is alive.
     */
    private Thread mThread, mCheckedRootThread;
    private boolean isLiveing = false;
    /**
     * Volatile because the timer thread reads it while the UI thread clears it in
     * onRecordingStopped.
     */
    volatile boolean mIsTimerStart;

    private Button horizontalBtn, verticalBtn, stopBtn, videoListBtn, openRootBtn, openFaq, downLoadBtn;

    private ImageView headerRightImageView;

    private TextView linkYSX;

    /**
     * Handler message codes: NOT_ROOT and OPENBTN_GONE come from the su probe, and POSSESS_ROOT
     * comes from a record-button click.
     */
    private static final int NOT_ROOT = 100;
    /** 设置按钮不可见 */
    private static final int OPENBTN_GONE = 201;
    /**拥有Root权限*/
    static final int POSSESS_ROOT = 200;

    /**
     * Request code for the screen-capture consent; onActivityResult drops any other code.
     */
    private static final int PERMISSION_CODE = 1;
    private MediaProjectionManager mProjectionManager;
    private MediaProjection mMediaProjection;

    private View mLine;
    /**
     * Count of record-button clicks, persisted under "click_count" so it carries across launches;
     * only the tenth click opens the download dialog.
     */
    private int mClickCount = 0;

    private ImageView luyouInfo;

    private DownLoadDialog dialog;
    private String keyFromWb = null;

    /**
     * Created while the activity is built, so it handles messages on that thread. The version
     * check's worker thread reaches UpdateAppManager through it instead of calling it directly.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // obj is always the non-empty update_url string sent by checkVersionHttpClientPost.
            String url = (String) msg.obj;
            UpdateAppManager manager = new UpdateAppManager(mContext);
            manager.startUpdate(url);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luyou);
        setBarTitle(getString(R.string.app_name));

        headerRightImageView = (ImageView) findViewById(R.id.header_right_img);
        headerRightImageView.setVisibility(View.VISIBLE);
        headerRightImageView.setImageResource(R.drawable.setting_luyou);
        horizontalBtn = (Button) findViewById(R.id.hengpingBt);
        verticalBtn = (Button) findViewById(R.id.shupingBt);
        stopBtn = (Button) findViewById(R.id.stopBt);
        videoListBtn = (Button) findViewById(R.id.videolist_btn);
        openRootBtn = (Button) findViewById(R.id.open_root_btn);
        mLine = findViewById(R.id.line_open_root);
        openFaq = (Button) findViewById(R.id.open_faq);

        luyouInfo = (ImageView) findViewById(R.id.iv_luyou_info);

        downLoadBtn = (Button)findViewById(R.id.btn_download);

        verticalBtn.setOnClickListener(this);
        horizontalBtn.setOnClickListener(this);
        stopBtn.setOnClickListener(this);
        videoListBtn.setOnClickListener(this);
        openRootBtn.setOnClickListener(this);
        headerRightImageView.setOnClickListener(this);
        openFaq.setOnClickListener(this);
        luyouInfo.setOnClickListener(this);
        downLoadBtn.setOnClickListener(this);

        // Sets the app-wide user from the launch intent before the rest of setup runs.
        parseIntentData();

        // Returns at once; an update URL, if one is found, comes back later through updateHandler.
        checkVersion();

        findViewById(R.id.header_left_img).setVisibility(View.GONE);

        // API 21 and above record through MediaProjection, so root is marked present and only the
        // consent prompt is needed. Older versions probe for su instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            // No prompt is shown when RecPlay already holds a projection.
            if (RecPlay.getMediaProjection() == null) {
                mProjectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
                try {
                    startActivityForResult(mProjectionManager.createScreenCaptureIntent(), PERMISSION_CODE);
                } catch (ActivityNotFoundException e) {
                    // Without the consent activity the error is only logged, and RecPlay gets no
                    // projection from this screen.
                    LogUtils.w(LogUtils.getStackTraceString(e));
                }
            }
            GameShowApp.getInstance().setRoot(true);
        } else {
            mCheckedRootThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Shell.SU.available() blocks while it tries su, which is why the probe runs
                    // on its own thread and reports to mHandler.
                    boolean isRoot = Shell.SU.available();
                    GameShowApp.getInstance().setRoot(isRoot);
                    if (GameShowApp.getInstance().isRoot()) {
                        mHandler.sendEmptyMessage(OPENBTN_GONE);
                    }else {
                        mHandler.sendEmptyMessage(NOT_ROOT);
                    }
                }
            });

            // The probe starts only when not recording and root is not yet known; otherwise the
            // thread is created but never started.
            if (!RecPlay.Recorder.isRecording() && !GameShowApp.getInstance().isRoot()) {
                mCheckedRootThread.start();
            }
        }

        linkYSX = (TextView) findViewById(R.id.header_left_Tv);
        linkYSX.setVisibility(View.VISIBLE);
        linkYSX.setText(getString(R.string.full_version));
        linkYSX.setOnClickListener(this);

        // Restores the persisted click count so the tenth-click check spans launches.
        mClickCount = PreferencesUtils.getInt(mContext, "click_count", 0);

    }

    /**
     * Decodes the "key" extra with StringUtils.DecString, maps the resulting JSON onto WBKey, and
     * makes it the app-wide user through GameShowApp.setUser.
     */
    private void parseIntentData() {
        String key = getIntent().getStringExtra(KEY);
        keyFromWb = StringUtils.DecString(key);
        Gson gson = new Gson();
        WBKey wanbaKey = gson.fromJson(keyFromWb,WBKey.class);
        GameShowApp.setUser(wanbaKey);
    }


    private void checkVersion(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                checkVersionHttpClientPost();
            }
        }).start();
    }
    /**
     * Posts version_code, os and project as a UTF-8 form. Only HTTP 200 with result_code 1 and a
     * non-empty result_data.update_url leads to an update prompt. Every failure is printed and
     * ignored, and the connection manager is always shut down in finally.
     */
    public void checkVersionHttpClientPost(){
        HttpClient client = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(Constants.VERSION);
        try {
            // 设置参数
            List<NameValuePair> parameters = new ArrayList<NameValuePair>();
            // Stays "0" when the package info cannot be read.
            String code = "0";
            try {
                code = String.valueOf(mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            parameters.add(new BasicNameValuePair("version_code", code));
            parameters.add(new BasicNameValuePair("os", "android"));
            parameters.add(new BasicNameValuePair("project", "rec_tool"));
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parameters, "UTF-8");

            httpPost.setEntity(entity);
            HttpResponse response = client.execute(httpPost);
            if (response.getStatusLine().getStatusCode() == 200) {
                InputStream is = response.getEntity().getContent();
                String result = streamToStr(is);
                JSONObject jsonObject = new JSONObject(result);
                // optInt gives 0 when the field is missing, so such a reply counts as no update.
                int resultCode = jsonObject.optInt("result_code");
                if (resultCode == 1)
                {
                    JSONObject data = jsonObject.getJSONObject("result_data");
                    String update_url = data.optString("update_url");
                    if(!TextUtils.isEmpty(update_url)){
                        Message message = new Message();
                        message.obj = update_url;
                       updateHandler.sendMessage(message);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * Reads the whole stream in 1 KB chunks and decodes it as UTF-8. On an I/O error it returns
     * null, which makes the caller's JSONObject parse fail into its catch-all.
     */
    public static String streamToStr(InputStream is) {
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            is.close();
            os.close();
            byte[] data = os.toByteArray();
            return new String(data, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Always reports root as granted.
     */
    protected boolean checkRootPermission() {
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the capture-consent request is expected here; any other code is logged and ignored.
        if (requestCode != PERMISSION_CODE) {
            Log.e("luyou", "Unknown request code: " + requestCode);
            return;
        }
        if (resultCode != RESULT_OK) {
            Toast.makeText(this, "User denied screen sharing permission", Toast.LENGTH_SHORT).show();
            return;
        }

        // mProjectionManager is set here, because the only PERMISSION_CODE request is made right
        // after onCreate assigns it.
        mMediaProjection = mProjectionManager.getMediaProjection(resultCode, data);
        // Kept in RecPlay, so a later onCreate sees a projection and skips the prompt.
        RecPlay.setMediaProjection(mMediaProjection);

    }

    @Override
    protected void onResume() {
        LogUtils.d("-----onResume()");
        // Registered on every resume and removed in onPause, so callbacks update this screen while
        // it is in front.
        RecPlay.Recorder.registerListener(recordListener);
        super.onResume();
        // Record buttons are enabled only with root, which is always set on API 21 and above, and
        // with no recording running.
        if (GameShowApp.getInstance().isRoot() && !RecPlay.Recorder.isRecording()) {
            setRecordEnabled(true);
        } else {
            setRecordEnabled(false);
        }
    }

    /**
     * Reads the recorder type on the calling thread, then applies the change on the UI thread, so
     * the timer thread and recorder callbacks can call it.
     */
    void refreshUI(final boolean isRecording) {
        final int type = RecPlay.Recorder.getType();
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mainThreadRefresh(isRecording, type);
            }
        });
    }

    /**
     * When not recording, both record buttons are shown and enabled and the stop button is hidden.
     * While recording, type 0 swaps them for the stop button, and type 1 keeps them visible but
     * disabled and greyed.
     */
    private void mainThreadRefresh(boolean isRecording, int type) {
        if (!isRecording) {
            horizontalBtn.setVisibility(View.VISIBLE);
            verticalBtn.setVisibility(View.VISIBLE);
            verticalBtn.setEnabled(true);
            horizontalBtn.setEnabled(true);
            verticalBtn.setClickable(true);
            horizontalBtn.setClickable(true);
            stopBtn.setVisibility(View.GONE);
            verticalBtn.setBackgroundResource(R.drawable.rec_btn);
            horizontalBtn.setBackgroundResource(R.drawable.rec_btn);
            ((View) horizontalBtn.getParent()).invalidate();
        } else {
            if (type == 0) {
                horizontalBtn.setVisibility(View.GONE);
                verticalBtn.setVisibility(View.GONE);
                stopBtn.setVisibility(View.VISIBLE);
                stopBtn.setText(getResources().getString(R.string.stop_rec_str));
                ((View) stopBtn.getParent()).invalidate();
                LogUtils.d("tester", "((View) stopBtn.getParent()).invalidate()");
            }
            if ((type == 1) && isRecording) {
                verticalBtn.setClickable(false);
                horizontalBtn.setClickable(false);
                verticalBtn.setEnabled(false);
                horizontalBtn.setEnabled(false);
                verticalBtn.setBackgroundResource(R.drawable.no_click_bt);
                horizontalBtn.setBackgroundResource(R.drawable.no_click_bt);
            }
        }
    }
    
    @Override
    protected void onPause() {
        LogUtils.d("-----onPause()");
        RecPlay.Recorder.unRegisterListener(recordListener);
        // Stores the top activity's component string under "current_top_task"; the value is null
        // when no task is reported.
        PreferencesUtils.putString(mContext, "current_top_task", getTopActivity());
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        LogUtils.d("-----onDestroy()");
        super.onDestroy();
    }

    /** 获取顶层Activity名称 */
    public String getTopActivity() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // getRunningTasks(1) asks only for the most recent task; an empty or null list gives null.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);

        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            return (runningTaskInfos.get(0).topActivity).toString();

        } else
        {
            return null;
        }

    }

    /**
     * Handles all messages on the main thread, where the view changes below must happen. Messages
     * that arrive after finish() are dropped.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()) {
                return;
            }
            // No root: show the root-tools button and its divider, explain with a dialog, and keep
            // recording disabled.
            if (msg.what == NOT_ROOT) {
                openRootBtn.setVisibility(View.VISIBLE);
                mLine.setVisibility(View.VISIBLE);
                CommentDialog commentDialog = new CommentDialog();
                commentDialog
                        .createAlertDialog(RecActivity.this, getResources().getString(R.string.get_root),
                                getResources().getString(R.string.screen_get_root)).show();
                setRecordEnabled(false);
	
			} else if(msg.what == OPENBTN_GONE){
                openRootBtn.setVisibility(View.GONE);
                mLine.setVisibility(View.GONE);
                setRecordEnabled(true);
                
            } else if(msg.what == POSSESS_ROOT){
                // obj is the clicked record button, which getRotate turns into the rotation saved
                // in RecordConfig before recording starts.
                View view = (View) msg.obj;
                verticalBtn.setClickable(false);
                horizontalBtn.setClickable(false);
                verticalBtn.setEnabled(false);
                horizontalBtn.setEnabled(false);
                RecordConfig recordConfig = RecordConfig.getConfig(RecActivity.this);
                recordConfig.rotate = Integer.parseInt(getRotate(view));
                recordConfig.saveConfig(RecActivity.this);

                RecPlay.Recorder.registerListener(recordListener);

                // 回到桌面
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                startActivity(home);

                // Posted rather than called directly, so the float view is shown after this
                // message is handled and the home intent has been issued.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        RecorderToolBar.getInstance(RecActivity.this).showFloatView();
                    }
                });

            }
        }
    };

    @Override
    public void onClick(View v) {
        // Record clicks reach mHandler through a worker thread, and a still-running probe or
        // earlier worker turns the click into a no-op.
        if (v == horizontalBtn || v == verticalBtn) {
            if ((mCheckedRootThread != null) && mCheckedRootThread.isAlive()) {
                return;
            }
            mCheckedRootThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = POSSESS_ROOT;
                    msg.obj = v;
                    mHandler.sendMessage(msg);
                }
            });
            mCheckedRootThread.start();
            mClickCount++;
            PreferencesUtils.putInt(mContext, "click_count", mClickCount);
            // Uses == 10, so only the tenth click shows the dialog and later clicks do not.
            if (mClickCount == 10) {
                if (dialog == null) {
                    dialog = new DownLoadDialog(mContext);
                }
                dialog.show();
            }
        } else if (v == stopBtn) {
            // The buttons are restored by recordListener's onRecordingStopped, not here.
            if (RecPlay.Recorder.isRecording()) {
                RecPlay.Recorder.stopRecording();
            }
        } else if (v == openRootBtn) {
            Intent intent = new Intent(this, RecForumActivity.class);
            intent.putExtra("title", getResources().getString(R.string.root_tools));
            intent.putExtra("url", com.ZaldaTo.common.Constants.WAP_HOST + "/root_tools");
            startActivity(intent);
        } else if (v == videoListBtn) {
            Intent intent = new Intent(this, RecordVideoListActivity.class);
            startActivity(intent);
        } else if (v == headerRightImageView) {
            RecSettingActivity.active(mContext);
        } else if (v == openFaq) {
            Intent intent = new Intent(this, RecForumActivity.class);
            intent.putExtra("title", getResources().getString(R.string.recording_common_problems));
            intent.putExtra("url", com.ZaldaTo.common.Constants.WAP_HOST + "/faq");
            startActivity(intent);
        } else if (v == linkYSX||v == downLoadBtn) {
            // Opens the installed package if there is one. Otherwise it downloads it, unless the
            // id stored under "download_dashen_app" is still pending or running; an id of 0 is
            // treated as no earlier download.
            Intent intent = getPackageManager().getLaunchIntentForPackage("com.ixsatro.gameshow");
            if (intent != null)
            {
                startActivity(intent);
            }
            else
            {
                long downId = PreferencesUtils.getLong(mContext, "download_dashen_app");
                if(downId != 0){
                    int status = DownloadUtils.getDownloadStatus(mContext, downId);
                    if(status == DownloadManager.STATUS_PENDING || status == DownloadManager.STATUS_RUNNING){
                        ToastUtil.showToast(mContext,"正在下载，不能重复下载", Toast.LENGTH_LONG);
                        return;
                    }
                }
                // The new id replaces the stored one, so the next click checks this download. An
                // IllegalArgumentException from the call is logged and shown as a toast.
                try { downId = DownloadUtils.startDownload(mContext, new DownloadUtils.DownloadInfo("正在更新", "大神TV新版本...", "https://source.example/GameShow.apk"));
                    PreferencesUtils.putLong(mContext, "download_dashen_app",downId);
                } catch (IllegalArgumentException e) {
                    LogUtils.e(LogUtils.getStackTraceString(e));
                    ToastUtil.showToast(mContext,"链接错误", Toast.LENGTH_SHORT);
                }
            }
        } else if (v == luyouInfo){
            // Shares one lazily created dialog with the tenth-click path.
            if(dialog == null){
                dialog = new DownLoadDialog(mContext);
            }
            dialog.show();
        }
    }

    /**
     * Turns the clicked button into a rotation string from the ro.sf.hwrotation property. With
     * "0", horizontal gives "270" and vertical gives "0". With "180", recMethod "gpu" gives the
     * same values, and other methods give "90" and "180". Any other property value, or any other
     * view, returns the property value unchanged.
     */
    private String getRotate(View view) {
        RecordConfig recordConfig = RecordConfig.getConfig(this);
        // Falls back to "0" when the property is not set.
        String rotate = SystemPropertiesUtils.getProperties("ro.sf.hwrotation", "0");
        if ("0".equals(rotate)) { // 无旋转
            System.out.println("rotate == 0");
            if (view == horizontalBtn) {
                rotate = "270";
            } else if (view == verticalBtn) {
                rotate = "0";
            }
        } else if ("180".equals(rotate)) { // 翻转了180度

            if ("gpu".equals(recordConfig.recMethod)) {
                if (view == horizontalBtn) {
                    rotate = "270";
                } else if (view == verticalBtn) {
                    rotate = "0";
                }
            } else {
                if (view == horizontalBtn) {
                    rotate = "90";
                } else if (view == verticalBtn) {
                    rotate = "180";
                }
            }

        }
        return rotate;
    }

    /**
     * Callbacks may arrive off the UI thread. Started and stopped hop to the UI thread, and
     * refreshUI hops there itself.
     */
    private RecPlay.Recorder.RecorderListener recordListener = new RecPlay.Recorder.RecorderListener() {

        @Override
        public void onRecordingWarning(int warningCorde, String msg) {
            LogUtils.d("onRecordingWarning");
        }

        @Override
        public void onRecordingStopped() {
            LogUtils.d("-----onRecordingStopped");
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    refreshUI(false);
                    // Cleared on the UI thread so the loop in startRecordingTime ends after its
                    // current sleep.
                    mIsTimerStart = false;
                }
            });
        }

        @Override
        public void onRecordingStarted() {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    refreshUI(true);

                }
            });
            // Called on the callback's thread after the UI change is posted.
            startRecordingTime();
        }

        @Override
        public void onRecordingFailed(int errCode, String msg) {
            LogUtils.d("onRecordingFailed");
            // refreshUI posts to the UI thread itself, so no runOnUiThread is needed here.
            refreshUI(false);
        }
    };

    /** 启动录制计时线程 */
    public void startRecordingTime() {
        // Starts a new timer only when none is alive. The loop refreshes the UI once a second
        // while mIsTimerStart is true, and an interrupt only cuts one sleep short.
        if (mThread == null || !mThread.isAlive()) {
            mThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    while (mIsTimerStart) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        isLiveing = true;

                        refreshUI(true);
                    }
                }
            });
            mIsTimerStart = false;
            mThread.start();
        }
    }

    /**
     * 设置录屏控制按钮是否为可点击状态
     */
    public void setRecordEnabled(boolean ables) {
        // true enables both record buttons with the normal background. false greys them out and,
        // during a type-0 recording, also swaps them for the stop button, as mainThreadRefresh
        // does.
        if (ables) {
            verticalBtn.setClickable(true);
            horizontalBtn.setClickable(true);
            verticalBtn.setEnabled(true);
            horizontalBtn.setEnabled(true);
            verticalBtn.setBackgroundResource(R.drawable.rec_btn);
            horizontalBtn.setBackgroundResource(R.drawable.rec_btn);
        } else {
            verticalBtn.setClickable(false);
            horizontalBtn.setClickable(false);
            verticalBtn.setEnabled(false);
            horizontalBtn.setEnabled(false);
            verticalBtn.setBackgroundResource(R.drawable.no_click_bt);
            horizontalBtn.setBackgroundResource(R.drawable.no_click_bt);

            if (RecPlay.Recorder.isRecording() && (RecPlay.Recorder.getType() == 0)) {
                horizontalBtn.setVisibility(View.GONE);
                verticalBtn.setVisibility(View.GONE);
                stopBtn.setVisibility(View.VISIBLE);
                stopBtn.setText(getResources().getString(R.string.stop_rec_str));
                ((View) stopBtn.getParent()).invalidate();
            }
        }

    }
}
