/*
 * Lets the user title, describe, tag and pick a game for a recorded video, upload it through
 * RecPlay.Sharer, and share the uploaded video's link to a social platform. onCreate loads the SDK
 * record for the path and restores the saved title, description and game. When the record already
 * has a share status, it locks the form and shows a progress, success or fail panel in topLayout.
 * A share button validates the form, stores the target in mShareMedia and calls
 * checkWifiAndUpload, which either shares an existing link or starts publishVideo. The registered
 * SharerListener then swaps panels as the upload proceeds, and onUploadPrepared shares once the
 * link arrives.
 */
package com.ixsatro.gameshow.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.ZaldaTo.common.Constants;
import com.ZaldaTo.common.Video;
import com.ZaldaTo.common.utils.AndroidUtils;
import com.ZaldaTo.common.utils.LogUtils;
import com.ZaldaTo.common.utils.MD5Utils;
import com.ZaldaTo.common.utils.StatUtils;
import com.ZaldaTo.core.IShare;
import com.ZaldaTo.core.RecPlay;
import com.ZaldaTo.share.ShareType;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.ixsatro.gameshow.Controller;
import com.ixsatro.gameshow.adapter.RecordVideoListAdapter;
import com.ixsatro.gameshow.http.ResultCallback;
import com.ixsatro.gameshow.http.rs.ActivityShareResult;
import com.ixsatro.gameshow.http.rs.IntegralNodeResult;
import com.ixsatro.gameshow.http.rs.IntegralResult;
import com.ixsatro.gameshow.http.rs.SimpleResult;
import com.ixsatro.gameshow.model.Integral;
import com.ixsatro.gameshow.model.Tag;
import com.ixsatro.gameshow.model.User;
import com.ixsatro.gameshow.tools.ClipUtil;
import com.ixsatro.gameshow.tools.GPreferencesUtils;
import com.ixsatro.gameshow.tools.ShareUtils;
import com.ixsatro.gameshow.tools.StringUtils;
import com.ixsatro.gameshow.tools.ToastUtil;
import com.ixsatro.gameshow.widget.RatioFrameLayout;
import com.ixsatro.gameshow.widget.SeekBarPressure;
import com.ixsatro.rectools.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the change listener of the share agreement checkbox, and stores its state in
 * onCheckedChanged.
 */
public class ShareActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    public final static String TAG = ShareActivity.class.getSimpleName();
    /**
     * 登录请求code
     */
    private static final int REQUEST_LOGIN_CODE = 2;

    /**
     * 请求添加标签
     */
    private static final int REQUEST_ADD_TAG_CODE = 3;

    /**
     * Request code for SelectGameActivity; its OK result carries the chosen game's name and id,
     * which onActivityResult reads.
     */
    private static final int SELECT_GAME = 4;

    /**
     * Activity class names, filled by the static block and matched exactly, one by one, by
     * contains().
     */
    public static final List<String> SHARE_WHITE_LIST = new ArrayList<String>();

    /**
     * Path read from the videopath extra. It is the file sent to publishVideo and the local file
     * passed to ShareUtils for the share.
     */
    private String videoPath = null;

    private RatioFrameLayout mRatioFrameLayout;

    /**
     * Zero means no game is chosen, and each share button stops with a toast while it is zero or
     * less. It is set from the saved file_info_ preference in onCreate or from
     * SelectGameActivity's result.
     */
    private long mSelectedGameId = 0;

    /**
     * When empty, shareTo and checkWifiAndUpload fill it from the text shown in mTvGamename before
     * using it.
     */
    private String mSelectedGameName;

    private String videoName;

    private EditText titleInput;

    private ImageButton titleClear;

    private EditText descriptInput;

    private ImageButton descriptClear;

    /**
     * Agreement checkbox; its state is stored through GPreferencesUtils, and shareCheck refuses to
     * share while it is unchecked.
     */
    private CheckBox shareProtocol;

    // 分享视频
    private View mSina;

    private View mQZone;

    private View mWX;

    private View mWXC;

    private View mQQ;

    private View mYSX;

    private View mChooseGame;

    private TextView mShareAgreement;

    /**
     * Holds one status panel at a time. progressView, successView or failView is swapped in with
     * removeAllViews then addView, and the panel takes the place of the video preview while shown.
     */
    private FrameLayout topLayout;

    private View progressView;

    private View successView;

    private View failView;

    /**
     * Upload manager from RecPlay. It is asked with isUploading(fileMD5) whether this video is
     * being uploaded, and for a share URL when no SDK record exists.
     */
    private IShare shareManager;

    private TextView mVideoGameTv, mVideoTitleTv, mVideoDescritionTitleTv, mVideoDescritionTitleText, mTvTagName;

    private LinearLayout mLlTagName;

    private ProgressBar progressBar;

    private Button reUploadBtn, mPlayVideoBtn;

    private TextView mProgressText, mWhetherUpload, uploadTipsTv;

    private ImageButton uploadCancel;

    /**
     * SDK database record for the video. It is null when the path has no record; several paths
     * then reload it by fileMD5 before use.
     */
    private Video shareFileInfo;

    private View mGameLayout;

    private View mTagLayout;

    private TextView mTvGamename;

    private AudioManager mAudioManager;

    /**
     * Preview player. removeVideoView sets it to null after publishing, and onResume and the share
     * buttons check for null before using it.
     */
    VideoView mVideoView = null;

    private SeekBarPressure mPressure = null;

    private ImageButton mVideoPlay = null;

    private FrameLayout mDescritionBg;

    private FrameLayout mTitleBg;

    /**
     * Start of the chosen range in milliseconds, the unit VideoView.seekTo takes; playback and the
     * preview frame start here.
     */
    private long mStartSec = 0;

    /**
     * End of the chosen range in milliseconds. It starts at the full duration, and playback stops
     * once the position reaches it.
     */
    private long mEndSec = 0;

    /**
     * Full duration in milliseconds from AndroidUtils.getMediaDurationTime, used as the seek bar
     * maximum.
     */
    private long mSumSec = 0;

    private static final int SEC_NUMBER = 0;

    /**
     * Minimum span of 10 000 ms, given to the range seek bar through setDuration while paused.
     * stratPlayVideo sets the span to 0 during playback, and stopPlayVideo restores it.
     */
    private static final int CUT_MIN_SEC = 10 * 1000;

    private String mCutFilePath;

    /**
     * Delays seeks while the range slider is dragged; created in initMiniatureView only when the
     * preview is visible.
     */
    private Handler mCutHandler = null;

    /**
     * Receives the polling thread's position messages during playback, and either moves the slider
     * or stops playback.
     */
    private Handler mPlayHandler = null;

    /**
     * Loop condition of the polling thread started by stratPlayVideo. Clearing it in stopPlayVideo
     * ends that thread after its current one-second sleep.
     */
    private boolean mPlayFlag = false;

    /**
     * True when the video is longer than 12 seconds. stratPlayVideo and stopPlayVideo show and
     * hide the slider only when it is false.
     */
    private boolean mIsCut = false;

    // 视频是否上传完成,默认是否
    private boolean isUpload = false;

    String fileMD5;

    private ImageView mBackImg;

    /**
     * Tag ids chosen in AddTagActivity, each followed by a comma, e.g. "12,34,"; they are sent to
     * publishVideo in that form.
     */
    private String mTag = "";
    /**
     * Tag names in the same comma-terminated form, e.g. "a,b,"; the display code drops the last
     * character to show "a,b".
     */
    private String mTagName = "";
    /**
     * Tag chip row. Its view tag holds the ArrayList of Tag last returned by AddTagActivity, which
     * is passed back as the datas extra.
     */
    private LinearLayout ll_tag;

    /**
     * Result code set for the caller when the video's upload state changes;
     * refreshUploadingStatusUI skips it for ERROR.
     */
    public static final int UPDATEDATE = 200;

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        setLeftTitleOnClick();
        final String title_shared = "分享";
        setBarTitle(title_shared);
        shareManager = RecPlay.getIShare();

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Logs true when the intent carries no extras. The videopath extra must be present, since
        // the next line reads it straight from the bundle.
        LogUtils.d(TAG, "bundle = " + (bundle == null));
        videoPath = bundle.getString("videopath");
        File file = new File(videoPath);

        // Looks up the SDK record by path; a file without a record gets null and is keyed by its
        // MD5 instead.
        shareFileInfo = RecPlay.getSdkDbManager().getVideoInfoWithPath(videoPath);
        // The video id from the SDK record, or the file's MD5 without one, is the key for upload
        // callbacks, saved game choices and share reports.
        fileMD5 = shareFileInfo != null ? shareFileInfo.getVideoId() : MD5Utils.getFileMd5(videoPath);

        mBackImg = (ImageView) findViewById(R.id.header_left_img);
        mBackImg.setOnClickListener(mClickListener);
        AndroidUtils.hideKeyboard(mBackImg);
        titleClear = (ImageButton) findViewById(R.id.vadio_title_delete_btn);
        descriptClear = (ImageButton) findViewById(R.id.vadio_descript_delete_btn);
        titleInput = (EditText) findViewById(R.id.vadio_title_edit);
        mLlTagName = (LinearLayout) findViewById(R.id.ll_tag_name);
        mTvTagName = (TextView) findViewById(R.id.tv_tagname_content);
        // Tag names stored on the record, comma-terminated, used for the read-only tag line.
        mTagName = shareFileInfo != null ? shareFileInfo.getTagName() : "";

        // Default title from the record's new name; a stored title further down overrides it.
        videoName = shareFileInfo != null ? shareFileInfo.getVideoNewName() : null;
        if (!TextUtils.isEmpty(videoName)) {
            titleInput.setText(videoName);
        }
        descriptInput = (EditText) findViewById(R.id.vadio_description_edit);
        // 描述可以折行
        descriptInput.setHorizontallyScrolling(false);
        mVideoTitleTv = (TextView) findViewById(R.id.vadio_title_tv);
        mVideoDescritionTitleText = (TextView) findViewById(R.id.vadio_description_title_text);
        mVideoDescritionTitleTv = (TextView) findViewById(R.id.vadio_description_tv);
        mVideoGameTv = (TextView) findViewById(R.id.game_name_tv);
        ll_tag = (LinearLayout) findViewById(R.id.ll_tag);
        mTitleBg = (FrameLayout) findViewById(R.id.edit_input_title_bg);
        mDescritionBg = (FrameLayout) findViewById(R.id.edit_input_descrition_bg);

        titleInput.setOnFocusChangeListener(mFocusListener);
        descriptInput.setOnFocusChangeListener(mFocusListener);

        shareProtocol = (CheckBox) findViewById(R.id.share_protocol);

        topLayout = (FrameLayout) findViewById(R.id.top_layout);
        mShareAgreement = (TextView) findViewById(R.id.share_agreement);
        mChooseGame = findViewById(R.id.choose_game);
        mGameLayout = findViewById(R.id.game_name_layout);
        mTagLayout = findViewById(R.id.add_tag_relative_layout);
        mTvGamename = (TextView) findViewById(R.id.game_name);
        mQQ = findViewById(R.id.qq_share);
        mQZone = findViewById(R.id.qzone_share);
        mSina = findViewById(R.id.wb_share);
        mYSX = findViewById(R.id.ysx_update);
        mWX = findViewById(R.id.wx_share);
        mWXC = findViewById(R.id.wxc_share);
        mRatioFrameLayout = (RatioFrameLayout) findViewById(R.id.ratioframelayout);
        mVideoView = (VideoView) findViewById(R.id.video_view);
        mPressure = (SeekBarPressure) findViewById(R.id.seek);
        mVideoPlay = (ImageButton) findViewById(R.id.video_play);

        // Duration in milliseconds. A 15 000 ms clip exceeds 12 000 and sets mIsCut, while a 9 000
        // ms clip does not.
        mSumSec = AndroidUtils.getMediaDurationTime(videoPath);
        if (mSumSec > 12 * 1000) {
            mIsCut = true;
        } else {
            mIsCut = false;
        }
        // Each platform button carries its SHARE_MEDIA. The in-app upload button gets null, which
        // later means upload without a social share.
        mQQ.setOnClickListener(new ShareOnClickListener(SHARE_MEDIA.QQ));
        mQZone.setOnClickListener(new ShareOnClickListener(SHARE_MEDIA.QZONE));
        mSina.setOnClickListener(new ShareOnClickListener(SHARE_MEDIA.SINA));
        mWX.setOnClickListener(new ShareOnClickListener(SHARE_MEDIA.WEIXIN));
        mWXC.setOnClickListener(new ShareOnClickListener(SHARE_MEDIA.WEIXIN_CIRCLE));
        mYSX.setOnClickListener(new ShareOnClickListener(null));
        mChooseGame.setOnClickListener(mClickListener);
        mTagLayout.setOnClickListener(mClickListener);
        mShareAgreement.setOnClickListener(mClickListener);
        titleClear.setOnClickListener(mClickListener);
        descriptClear.setOnClickListener(mClickListener);

        // Upload callbacks arrive here for any video; most handlers compare the id with fileMD5
        // before touching the UI. The listener is unregistered in onDestroy.
        RecPlay.Sharer.registerListener(mShareListener);

        // The listener is attached before setChecked. When the stored value differs from the
        // checkbox's current state, onCheckedChanged fires and writes the same value back.
        shareProtocol.setOnCheckedChangeListener(this);
        shareProtocol.setChecked(GPreferencesUtils.isSharePermission(this));

        // Status panels are inflated without a parent and attached to topLayout later. Their
        // buttons and texts are looked up once here, so callbacks can update them even while they
        // are detached.
        progressView = LayoutInflater.from(this).inflate(R.layout.share_progress_layout, null);
        successView = LayoutInflater.from(this).inflate(R.layout.share_success_layout, null);
        failView = LayoutInflater.from(this).inflate(R.layout.share_fail_layout, null);
        uploadCancel = (ImageButton) progressView.findViewById(R.id.btn_upload_cancel);
        uploadCancel.setOnClickListener(mClickListener);
        uploadTipsTv = (TextView) failView.findViewById(R.id.tv_upload_tips);
        reUploadBtn = (Button) failView.findViewById(R.id.continue_btn);
        reUploadBtn.setOnClickListener(mClickListener);
        mPlayVideoBtn = (Button) successView.findViewById(R.id.play_video_btn);
        mPlayVideoBtn.setOnClickListener(mClickListener);
        progressBar = (ProgressBar) progressView.findViewById(R.id.progressbar_updown);
        mProgressText = (TextView) progressView.findViewById(R.id.updown_progress_text);
        mWhetherUpload = (TextView) progressView.findViewById(R.id.tv_whether_upload);

        if (shareFileInfo != null) {

            // Game choice saved by checkWifiAndUpload as id__name. For example, "57__Racing"
            // splits into id 57 and name Racing; any other number of parts, such as a name
            // containing __, leaves the choice unset.
            String gameInfo = GPreferencesUtils.getString(mContext, "file_info_" + fileMD5, "");
            if (!TextUtils.isEmpty(gameInfo)) {
                String[] infos = gameInfo.split("__");
                if (infos != null && infos.length == 2) {
                    // The id is parsed as an int; a non-numeric first part throws
                    // NumberFormatException.
                    mSelectedGameId = Integer.valueOf(infos[0]);
                    mSelectedGameName = infos[1];
                    mTvGamename.setText(mSelectedGameName);
                    LogUtils.d(fileMD5 + ", already exist mGameId = " + mSelectedGameId);
                }
            }
            String oldTitle = shareFileInfo.getVideoTitle();
            String oldDescription = shareFileInfo.getVideoDesc();
            if (!TextUtils.isEmpty(oldTitle)) {
                titleInput.setText(oldTitle);
            }
            if (!TextUtils.isEmpty(oldDescription)) {
                descriptInput.setText(oldDescription);
            }
            // Any status other than UNKNOW means an upload was attempted. The form then becomes
            // read-only, and a fixed tag line replaces the tag picker.
            int status = shareFileInfo.getShareType();
            // status代表当前的状态，如果是uploading,设置titleinput不可用
            if (status != ShareType.UNKNOW.value()) {
                refreshEditTextStyle();
                mLlTagName.setVisibility(View.VISIBLE);
                mTagLayout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(mTagName)) {
                    // Tag names are stored with a trailing comma ("a,b,"), so the last character
                    // is dropped for display.
                    mTvTagName.setText(mTagName.substring(0, mTagName.length() - 1));
                } else {
                    mTvTagName.setText("无");
                }

            } else {
                // 输入框背景可编辑状态
                Drawable drawable = this.getResources().getDrawable(R.drawable.share_title_edit);
                // Record never uploaded: the form stays editable, and the tag picker is shown
                // instead of the fixed tag line.
                mDescritionBg.setBackgroundDrawable(drawable);
                titleInput.setEnabled(true);
                descriptInput.setEnabled(true);
                titleClear.setEnabled(true);
                descriptClear.setEnabled(true);
                mTagLayout.setEnabled(true);
                mLlTagName.setVisibility(View.GONE);
                mTagLayout.setVisibility(View.VISIBLE);
            }
            // Chooses the status panel. For UNKNOW this leaves the preview visible unless the
            // manager reports an upload in progress.
            refreshUploadingStatusUI(status);
        } else {
            if (file != null && file.exists()) {
                String title = file.getName();
                if (title.endsWith(".mp4")) {
                    title = title.substring(0, title.length() - 4);
                }
            }
            // No SDK record: the form is editable and only the description hint is set.
            descriptInput.setHint(R.string.hint_please_input_video_desc);

            titleInput.setEnabled(true);
            descriptInput.setEnabled(true);
            titleClear.setEnabled(true);
            descriptClear.setEnabled(true);

        }
        // Text watchers are attached after the stored text is filled in, so the initial setText
        // calls do not show the clear buttons; focus changes handle that.
        setEditLisenter();
        // 初始化视频的第一桢缩略图到videoview
        initMiniatureView();

    }

    /**
     * Switches the form to read-only. It copies the trimmed title and description into plain
     * TextViews, shows 无 for an empty description, and hides the inputs, clear buttons and game
     * chooser. It reads the inputs at call time, so it must run after their text is final;
     * repeated calls give the same result.
     */
    @SuppressLint("ResourceAsColor")
    private void refreshEditTextStyle() {
        mVideoTitleTv.setVisibility(View.VISIBLE);
        mVideoTitleTv.setText(titleInput.getText().toString().trim());
        mVideoTitleTv.setTextColor(getResources().getColor(R.color.color_969696));
        titleInput.setVisibility(View.GONE);
        titleInput.setEnabled(false);
        mTitleBg.setVisibility(View.GONE);
        mVideoDescritionTitleText.setText(getResources().getString(R.string.share_vadio_description));
        mVideoDescritionTitleTv.setVisibility(View.VISIBLE);
        descriptInput.setVisibility(View.GONE);
        String desc = descriptInput.getText().toString().trim();
        mVideoDescritionTitleTv.setText(TextUtils.isEmpty(desc) ? "无" : desc);
        mVideoDescritionTitleTv.setTextColor(getResources().getColor(R.color.color_969696));
        descriptInput.setEnabled(false);
        mDescritionBg.setVisibility(View.GONE);

        mVideoGameTv.setTextColor(getResources().getColor(R.color.color_969696));
        // mSelectedGameName may be null when no game was restored; setText then shows an empty
        // field.
        mVideoGameTv.setText(mSelectedGameName);
        titleClear.setVisibility(View.GONE);
        descriptClear.setVisibility(View.GONE);
        mChooseGame.setVisibility(View.GONE);
    }

    /**
     * Maps a ShareType status to a panel in topLayout, hiding the preview first. Branches are
     * tried in order, so ERROR, PREING and STARTUPLOAD come before a running upload, and a running
     * upload shows progress even if the stored status is FINISH or PAUSE. For example, FINISH with
     * no upload running shows successView.
     */
    private void refreshUploadingStatusUI(int status) {
        LogUtils.d(TAG, "status=" + status);
        topLayout.setVisibility(View.VISIBLE);
        mRatioFrameLayout.setVisibility(View.GONE);
        if (status == ShareType.ERROR.value()) {
            topLayout.removeAllViews();
            topLayout.addView(failView);
            uploadTipsTv.setText(getResources().getString(R.string.network_anomalies));
            refreshEditTextStyle();
        } else if (status == ShareType.PREING.value()) {
            topLayout.removeAllViews();
            topLayout.addView(progressView);
            refreshEditTextStyle();
            // Preparing: the progress bar, percentage and cancel button are hidden but keep their
            // space, until onUploadProgress shows them.
            setProgressVisibility(false);
            mWhetherUpload.setText(getString(R.string.prepare_upload));
        } else if (status == ShareType.STARTUPLOAD.value()) {
            topLayout.removeAllViews();
            topLayout.addView(progressView);
            refreshEditTextStyle();
            setProgressVisibility(false);
            mWhetherUpload.setText(getString(R.string.uploading));
        } else if (shareManager.isUploading(fileMD5)) {
            topLayout.removeAllViews();
            topLayout.addView(progressView);
            refreshEditTextStyle();
        } else if (status == ShareType.FINISH.value()) {
            topLayout.removeAllViews();
            topLayout.addView(successView);
            refreshEditTextStyle();
        } else if (status == ShareType.PAUSE.value()) {
            topLayout.removeAllViews();
            topLayout.addView(failView);
            uploadTipsTv.setText("您已取消上传");
            refreshEditTextStyle();
        } else if (status == ShareType.ERROR.value() || status == ShareType.FINISH.value()
                || status == ShareType.UNKNOW.value()) {
            // Only UNKNOW gets here, because ERROR and FINISH match earlier branches. The panel is
            // cleared and the preview comes back.
            topLayout.removeAllViews();
            topLayout.setVisibility(View.GONE);
            mRatioFrameLayout.setVisibility(View.VISIBLE);
        } else {
            // Any other status value is shown as a network failure.
            topLayout.removeAllViews();
            topLayout.addView(failView);
            uploadTipsTv.setText(getResources().getString(R.string.network_anomalies));
            refreshEditTextStyle();
        }
        if (status != ShareType.ERROR.value()) {
            // 上传失败时不设置结果
            setResult(UPDATEDATE);
        }
    }

    /**
     * Starts an upload of the original file, without title or description, when a record exists
     * that is neither finished nor failed and no upload of fileMD5 is running. mShareMedia is not
     * set here, so a social share follows only if a share button set it earlier.
     */
    public void checkAndUpload() {
        if (shareFileInfo != null && shareFileInfo.getShareType() != ShareType.FINISH.value()
                && shareFileInfo.getShareType() != ShareType.ERROR.value()
                && !shareManager.isUploading(fileMD5)) {
            checkWifiAndUpload(videoPath, null, null);
        }
    }

    /**
     * Routes clicks on the form, header and status panel buttons by comparing the clicked view
     * with each field.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == titleClear) {
                titleInput.setText("");
            } else if (v == descriptClear) {
                descriptInput.setText("");
            } else if (v == reUploadBtn) {
                // Resumes the upload of fileMD5 from the fail panel; progress then arrives through
                // mShareListener.
                RecPlay.Sharer.resumePublishVideo(fileMD5);
            } else if (v == mBackImg) {
                finish();
            } else if (v == mShareAgreement) {
                // Opens the registration agreement page under Constants.WAP_HOST in an external
                // viewer.
                Uri uri = Uri.parse(Constants.WAP_HOST + "/user/reg_agreement");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            } else if (v == mChooseGame) {
                MobclickAgent.onEvent(mContext, "click_share_choose_game");
                // The picked game comes back in onActivityResult under SELECT_GAME.
                startActivityForResult(new Intent(mContext, SelectGameActivity.class), SELECT_GAME);
            } else if (v == mPlayVideoBtn) {
                // The record may be missing if the activity started without one, so it is reloaded
                // by fileMD5 before its title and share URL are read.
                if (shareFileInfo == null) {
                    shareFileInfo = RecPlay.getSdkDbManager().getVideoInfo(fileMD5);
                }
                Intent intent = new Intent(ShareActivity.this, RecForumActivity.class);
                intent.putExtra("title", shareFileInfo.getVideoName());
                intent.putExtra("url", shareFileInfo.getVideoShareUrl());
                startActivity(intent);
            } else if (v == uploadCancel) {
                // Cancelling needs confirmation. mConfirmListener pauses the upload, and
                // onUploadPaused then closes the activity.
                YSXDialogFragment create = new YSXDialogFragment.Builder(mContext)
                        .setTitle(ShareActivity.this.getResources().getString(R.string.dialog_title))
                        .setContent(ShareActivity.this.getResources().getString(R.string.determine_terminate_upload))
                        .setPositiveListener(mConfirmListener).create();
                Dialog mConfirmDialog = create.createDialog(mContext, v, false);
                mConfirmDialog.show();
            } else if (v == mTagLayout) {
                // 添加标签
                Intent intent = new Intent(mContext, AddTagActivity.class);
                LogUtils.d("test", "getTag == " + ll_tag.getTag());
                // Passes the previously chosen tags, or null on the first open, so AddTagActivity
                // can start from them.
                intent.putExtra("datas", (ArrayList) ll_tag.getTag());
                startActivityForResult(intent, REQUEST_ADD_TAG_CODE);
            }
        }
    };

    /**
     * Pauses the upload of fileMD5; the sharer reports this through onUploadPaused.
     */
    private View.OnClickListener mConfirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecPlay.Sharer.pausePublishVideo(fileMD5);
        }
    };

    /**
     * One instance per share button. media is the platform to share to, or null for the in-app
     * upload button, which uploads without sharing.
     */
    private class ShareOnClickListener implements View.OnClickListener {

        private SHARE_MEDIA media;

        public ShareOnClickListener(SHARE_MEDIA share) {
            media = share;
        }

        @Override
        public void onClick(final View v) {
            // Checks run in order: a title that is present and at most 70 by
            // StringUtils.calcTextSize, then a chosen game, then shareCheck. The first failure
            // shows its toast and stops.
            if (checkVideoTitile()) {
                if (mSelectedGameId <= 0) {
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.please_select_game), Toast.LENGTH_SHORT);
                    hideWaitDialog();
                    return;
                }
                if (shareCheck()) {
                    // Playback is stopped so the polling thread ends and the preview rests at
                    // mStartSec before the upload removes it.
                    if (mVideoView != null && mVideoView.isPlaying()) {
                        stopPlayVideo();
                    }
                    LogUtils.d("sharetest", "checkCut=" + checkCut());
                    if (checkCut()) {
                        // 如果开启了进行裁剪
                        Thread cutThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                double start = mStartSec / 1000.0;
                                double end = mEndSec / 1000.0;
                                String tmpFilePath = RecPlay.getVideoDir() + File.separator
                                        + String.format("output-%f-%f.mp4", start, end);
                                try {
                                    boolean clipResult = ClipUtil.clipVideo(videoPath, start, end, tmpFilePath);
                                    if (clipResult) {
                                        mCutFilePath = tmpFilePath;
                                    } else {
                                        mCutFilePath = null;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    mCutFilePath = null;
                                }
                                if (!TextUtils.isEmpty(mCutFilePath)) {
                                    removeFile();
                                    Message message = new Message();
                                    message.what = 1000;
                                    message.obj = v;
                                    message.arg1 = 1000;
                                    handler.sendMessage(message);
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mContext != null) {
                                                hideWaitDialog();
                                                ToastUtil.showToast(mContext, getResources().getString(R.string.video_clip_failed),
                                                        Toast.LENGTH_LONG);
                                            }

                                        }
                                    });

                                }

                            }
                        });
                        cutThread.start();
                        showWaitDialog();
                    } else {
                        // Without clipping, the work goes straight to the handler with arg1 set to
                        // 0, so the original file is used.
                        Message message = new Message();
                        message.obj = v;
                        message.what = 1000;
                        message.arg1 = 0;
                        handler.sendMessage(message);
                    }
                }
            }
        }

        /**
         * Runs on the main looper, so the upload and UI work below run on the UI thread even when
         * the message is sent from a background thread.
         */
        private Handler handler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(final Message msg) {
                // shareCheck runs again because the network or login state may change between the
                // click and this message.
                if (msg.what == 1000 && shareCheck()) {
                    View v = (View) msg.obj;
                    if (v == mWX) {
                        MobclickAgent.onEvent(mContext, "click_wx_share");
                    } else if (v == mWXC) {
                        MobclickAgent.onEvent(mContext, "click_wxc_share");
                    } else if (v == mQZone) {
                        MobclickAgent.onEvent(mContext, "click_QZone_share");
                    } else if (v == mSina) {
                        MobclickAgent.onEvent(mContext, "click_sina_share");
                    } else if (v == mQQ) {
                        MobclickAgent.onEvent(mContext, "click_qq_share");
                    } else if (v == mYSX) {
                        MobclickAgent.onEvent(mContext, "click_mysx_share");
                    }
                    // 调用sdk接口，更新标题，描述，封面图等信息

                    String title = titleInput.getText().toString();
                    String description = descriptInput.getText().toString();

                    // Stores the target for shareTo, which clears it after sharing.
                    // checkWifiAndUpload, toGetShareInfo and onUploadPrepared each share only
                    // while it is set, so one click leads to at most one share.
                    mShareMedia = media;
                    // The in-app upload skips the share-info request and the wait dialog; platform
                    // shares first fetch the share title and content.
                    if (v != mYSX) {
                        showWaitDialog();
                        toGetShareInfo();

                    }

                    if (msg.arg1 == 1000) {
                        // 用已裁剪文件做为上传文件
                        if (!RecPlay.isInitialize()) {
                            RecPlay.initialize(getApplication());
                        }
                        if (TextUtils.isEmpty(mCutFilePath)) {
                            mCutFilePath = videoPath;
                        } else {
                            fileMD5 = MD5Utils.getFileMd5(mCutFilePath);
                            LogUtils.i(TAG, "mCutFilePath=" + mCutFilePath + ", fileMD5" + fileMD5);

                            shareFileInfo.setVideoId(fileMD5);
                            shareFileInfo.setVideoUrl(mCutFilePath);
                            shareFileInfo.setVideoIconUrl(AndroidUtils.getVideoThumbnail(mCutFilePath));
                            RecPlay.getSdkDbManager().updateDbWithRecorded(shareFileInfo);
                        }

                        checkWifiAndUpload(mCutFilePath, title, description);
                    } else {
                        // Uploads or shares the original file, with the title and description as
                        // typed and not trimmed.
                        checkWifiAndUpload(videoPath, title, description);
                    }
                    // Counts the share-link action for statistics after the upload or share has
                    // been started.
                    StatUtils.onEvent(ShareActivity.this, "ixsatro_share_link", "share_link");
                }
            }

        };
    };

    /**
     * Shows a field's clear button on focus when the field has text, and hides it on focus loss;
     * the title's button also requires the field to be enabled.
     */
    private View.OnFocusChangeListener mFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                if (v == titleInput) {
                    titleClear.setVisibility(View.GONE);
                } else if (v == descriptInput) {
                    descriptClear.setVisibility(View.GONE);
                }
            } else {
                if (v == titleInput) {
                    if (titleInput.length() > 0) {
                        if (titleInput.isEnabled()) {
                            titleClear.setVisibility(View.VISIBLE);
                        }
                    } else {
                        titleClear.setVisibility(View.GONE);
                    }
                } else if (v == descriptInput) {
                    if (descriptInput.length() > 0) {
                        descriptClear.setVisibility(View.VISIBLE);
                    } else {
                        descriptClear.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    static {
        // Filled once when the class loads, before any instance runs.
        SHARE_WHITE_LIST.add("com.qzone.ui.operation.QZonePublishMoodActivity");
        SHARE_WHITE_LIST.add("com.tencent.mm.ui.tools.ShareImgUI");
        SHARE_WHITE_LIST.add("com.tencent.mm.ui.tools.ShareToTimeLineUI");
        SHARE_WHITE_LIST.add("com.tencent.mobileqq.activity.JumpActivity");
        SHARE_WHITE_LIST.add("com.sina.weibo.EditActivity");
        SHARE_WHITE_LIST.add("com.sina.weibo.ComposerDispatchActivity");
    }

    /**
     * Sharer callbacks. Each UI change is posted to topLayout so it runs on the UI thread;
     * onUploadPaused acts directly instead.
     */
    private RecPlay.Sharer.SharerListener mShareListener = new RecPlay.Sharer.SharerListener() {

        @Override
        public void onUploadPreparing(final String videoId) {
            // Preparing has no id check, so preparing any video switches this screen to the
            // progress panel with the bar hidden.
            topLayout.post(new Runnable() {
                @Override
                public void run() {
                    topLayout.setVisibility(View.VISIBLE);
                    topLayout.removeAllViews();
                    topLayout.addView(progressView);
                    setProgressVisibility(false);
                    refreshEditTextStyle();
                    setResult(UPDATEDATE);

                }
            });
        }

        @Override
        public void onUploadStarted(final String videoId) {
            topLayout.post(new Runnable() {
                @Override
                public void run() {
                    topLayout.getVisibility();
                    topLayout.setVisibility(View.VISIBLE);
                    // The panel becomes visible for any video, but the progress view is attached
                    // only for this one.
                    if (fileMD5.equals(videoId)) {
                        topLayout.removeAllViews();
                        topLayout.addView(progressView);
                    }
                }
            });

        }

        @Override
        public void onUploadPrepared(final String videoId, final String url) {
            topLayout.post(new Runnable() {
                @Override
                public void run() {
                    // This video's upload is ready and url is its share link. The link is stored
                    // on the record so later clicks can share without waiting.
                    if (fileMD5.equals(videoId)) {
                        if (shareFileInfo == null) {
                            shareFileInfo = RecPlay.getSdkDbManager().getVideoInfo(videoId);
                        }
                        if (shareFileInfo != null) {
                            shareFileInfo.setVideoShareUrl(url);
                        }
                        topLayout.setVisibility(View.VISIBLE);
                        // A pending platform share goes out now; with none pending, a record
                        // already marked FINISH only gets a toast.
                        if (mShareMedia != null) {
                            shareTo(mShareMedia, url);
                        } else {
                            Video info = RecPlay.getSdkDbManager().getVideoInfo(videoId);
                            if (info != null) {
                                if (info.getShareType() == ShareType.FINISH.value()) {
                                    ToastUtil.showToast(ShareActivity.this, getResources().getString(R.string.has_video_uploaded), Toast.LENGTH_SHORT);
                                }
                            }
                        }
                        refreshEditTextStyle();
                        hideWaitDialog();
                    }
                }
            });
        }

        @Override
        public void onUploadProgress(final String videoId, final float progress) {
            LogUtils.d(TAG, "onUploadProgress video Id = " + videoId + " progress = " + progress);
            topLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (fileMD5.equals(videoId)) {
                        topLayout.setVisibility(View.VISIBLE);
                        // A callback may arrive while another panel is attached, e.g. after
                        // resuming from the fail panel, so the progress view is reattached and the
                        // form locked.
                        boolean shown = progressView.isShown();
                        if (!shown) {
                            LogUtils.d(TAG, "shown = " + shown);
                            topLayout.removeAllViews();
                            topLayout.addView(progressView);
                            refreshEditTextStyle();
                        }
                        if (progressBar.getVisibility() != View.VISIBLE) {
                            setProgressVisibility(true);
                        }
                        // Progress is rounded to a whole percent. For example, 42.4 shows 42% with
                        // the uploading text, while 99.5 rounds to 100 and shows 99.9% with the
                        // combining text until onUploadCompleted arrives.
                        int round = Math.round(progress);
                        progressBar.setProgress(round);
                        if (round < 100) {
                            mProgressText.setText(round + "%");
                            mWhetherUpload.setText(getString(R.string.uploading));
                        } else {
                            mProgressText.setText("99.9%");
                            mWhetherUpload.setText(getString(R.string.combine_upload_file));
                        }

                    }
                }

            });

        }

        @Override
        public void onUploadFailed(final String videoId, final int resultCode, final String errorMsg) {
            topLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (fileMD5.equals(videoId)) {
                        topLayout.setVisibility(View.VISIBLE);
                        StatUtils.onEvent(ShareActivity.this, "ixsatro_upload_failed", errorMsg);
                        String msg = getResources().getString(R.string.network_exception);
                        // Result code 1126 gets its own message in both the toast and the fail
                        // panel; any other code shows the network messages.
                        if (resultCode == 1126) {
                            msg = getResources().getString(R.string.uploading_illegal_video);
                            uploadTipsTv.setText(msg);
                        } else {
                            uploadTipsTv.setText(getResources().getString(R.string.network_anomalies));
                        }
                        ToastUtil.showToast(ShareActivity.this, msg, Toast.LENGTH_SHORT);
                        topLayout.removeAllViews();
                        topLayout.addView(failView);
                        refreshEditTextStyle();
                        hideWaitDialog();
                        // Resets the progress panel label, so a resumed upload starts from the
                        // preparing text.
                        mWhetherUpload.setText(getString(R.string.prepare_upload));
                    }

                }
            });
        }

        @Override
        public void onUploadCompleted(final String videoId) {
            topLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (fileMD5.equals(videoId)) {
                        topLayout.setVisibility(View.VISIBLE);
                        // Resets the percentage text for any later use of the progress panel.
                        mProgressText.setText("0%");
                        topLayout.removeAllViews();
                        topLayout.addView(successView);
                        StatUtils.onEvent(ShareActivity.this, "ixsatro_upload_file", "upload_success");
                        refreshEditTextStyle();
                        setResult(UPDATEDATE);
                        // Remembered so that checkWifiAndUpload treats this record as FINISH
                        // without reloading it from the database.
                        isUpload = true;
                    }
                }
            });
        }

        // Not filtered by id: any paused upload shows the toast and closes this screen.
        @Override
        public void onUploadPaused(String videoId) {
            LogUtils.d("TAG", "videoId=" + videoId);
            ToastUtil.showToast(mContext, getResources().getString(R.string.successfully_canceled_upload), Toast.LENGTH_LONG);
            ShareActivity.this.finish();
        }
    };

    private final ResultCallback<SimpleResult> emptyCallback = new ResultCallback<SimpleResult>() {

        @Override
        public void onResult(SimpleResult result) {

        }

    };
    private String mShareTitle = null;
    private String mShareContent = null;
    /**
     * Platform chosen by the last share click, or null when no share is pending; shareTo clears
     * it.
     */
    private SHARE_MEDIA mShareMedia;

    /**
     * Fetches the share title and content, then shares if a URL is known and no share went out
     * meanwhile. An empty stored share URL shares nothing here, and mShareMedia stays set so
     * onUploadPrepared can share later. A failed result hides the wait dialog and shows its message.
     */
    private void toGetShareInfo() {
        mRequest.getShareNum(new ResultCallback<ActivityShareResult>() {
            @Override
            public void onResult(ActivityShareResult result) {
                if(result.isSuccess()){
                    LogUtils.d("test", "toGetShareInfo hide");
                    hideWaitDialog();
                    mShareTitle = result.getResult_data().getTitle();
                    mShareContent = result.getResult_data().getContent();
                    // The record may have been created by the upload since onCreate, so it is
                    // looked up by fileMD5 first.
                    if (shareFileInfo == null) {
                        shareFileInfo = RecPlay.getSdkDbManager().getVideoInfo(fileMD5);
                    }
                    if (null != shareFileInfo) {
                        String sharePath = shareFileInfo.getVideoShareUrl();
                        if (!TextUtils.isEmpty(sharePath) && mShareMedia != null) {
                            shareTo(mShareMedia, sharePath);
                        }

                    } else if (mShareMedia != null) {
                        // With no record at all, the manager's share URL for fileMD5 is used.
                        shareTo(mShareMedia, shareManager.getShareUrl(fileMD5));
                    }
                } else {
                    hideWaitDialog();
                    ToastUtil.showToast(mContext, result.getMsg(mContext), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Shares the video to share_media using the trimmed title, the local video file, the game name
     * and url; mSnsPostListener receives the platform result. Clearing mShareMedia afterwards
     * keeps the other share paths from sharing the same click again.
     */
    private void shareTo(SHARE_MEDIA share_media, String url) {

        LogUtils.d("test", "shareTo");
        String title = titleInput.getText().toString().trim();
        if (TextUtils.isEmpty(mSelectedGameName)) {
            mSelectedGameName = mTvGamename.getText().toString();
        }

        ShareUtils.shareUploadedVideo(ShareActivity.this, share_media, title, videoPath, mSelectedGameName, url, mSnsPostListener);
        mShareMedia = null;
    }

    /**
     * Social share result listener; only completion is handled.
     */
    private SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener() {

        @Override
        public void onStart() {
        }

        @Override
        public void onComplete(SHARE_MEDIA media, int code, SocializeEntity entity) {
            int uid = 0;
            // Reports each completed share to the server for fileMD5 with a uid of 0, without
            // checking code; mAddShareCallback shows any reward the server returns.
            mRequest.addShareMsgWithMd5(2, uid, media, fileMD5, mAddShareCallback);

        }

    };
    /**
     * Shows the reward text when present, and the promotion tip only when is_promote is 1; a
     * failed result is only logged.
     */
    private ResultCallback<IntegralResult> mAddShareCallback = new ResultCallback<IntegralResult>() {

        @Override
        public void onResult(IntegralResult result) {
            if (result.isSuccess()) {
                IntegralNodeResult<Integral> result_data = result.getResult_data();
                if (result_data != null) {
                    Integral integral = result_data.getIntegral();
                    String reward_info = integral.getReward_info();
                    if (!TextUtils.isEmpty(reward_info)) {
                        Toast.makeText(mContext, reward_info, Toast.LENGTH_LONG).show();
                    }
                    String promote_tip = integral.getPromote_tip();
                    if (integral.getIs_promote() == 1 && !TextUtils.isEmpty(promote_tip)) {
                        ToastUtil.showToast(mContext, promote_tip, Toast.LENGTH_LONG);
                    }
                }
            } else {
                LogUtils.d("share", result.getResult_code() + "");
            }

        }

    };

    /**
     * Returns the label of this app's package, or an empty string when the package info cannot be
     * found.
     */
    public String getApplicationName(Context context) {
        String applicationName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {

        }
        return applicationName;
    }

    /**
     * Linear exact-match search of SHARE_WHITE_LIST. name must not be null, since equals is called
     * on it.
     */
    public static boolean contains(String name) {
        for (String s : SHARE_WHITE_LIST) {
            if (name.equals(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gate checked before sharing, in order: network connection, agreement checked, non-empty
     * title, then login through checkLogin from the base class. Each failure shows its own toast,
     * and the result is true only when all four pass.
     */
    private boolean shareCheck() {
        boolean result = false;
        if (!AndroidUtils.isConnect(this)) {
            ToastUtil.showToast(this, getResources().getString(R.string.network_not_available), Toast.LENGTH_SHORT);
            return false;
        }
        if (!shareProtocol.isChecked()) {
            ToastUtil.showToast(this, getResources().getString(R.string.check_share_agreement), Toast.LENGTH_SHORT);
            return false;
        }
        String title = titleInput.getText().toString();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showToast(this, getResources().getString(R.string.enter_video_title), Toast.LENGTH_SHORT);
            return false;
        }
        if (!checkLogin()) {
            ToastUtil.showToast(this, getResources().getString(R.string.need_login), Toast.LENGTH_SHORT);
            return false;
        }
        result = true;
        return result;

    }

    /**
     * Stores the agreement checkbox state so it is restored on the next visit.
     */
    @Override
    public void onCheckedChanged(CompoundButton btn, boolean check) {
        if (btn == shareProtocol) {
            GPreferencesUtils.setSharePermission(this, check);
        }
    }

    /**
     * Keeps each clear button visible exactly while its field has text; for example, erasing the
     * last character hides it.
     */
    private void setEditLisenter() {
        titleInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    titleClear.setVisibility(View.GONE);
                } else {
                    titleClear.setVisibility(View.VISIBLE);
                }
            }
        });
        descriptInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    descriptClear.setVisibility(View.GONE);
                } else {
                    descriptClear.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Decides between sharing an existing link and uploading path. It refreshes shareFileInfo
     * first. If the record has a share URL and is not ERROR, it shares to mShareMedia, or with no
     * target refreshes the panel and stops for a finished or running upload. Otherwise it saves
     * the game choice and publishes on Wi-Fi, or on other networks when the user allowed it, then
     * locks the form and removes the preview. Without a network connection it only shows a toast.
     */
    private void checkWifiAndUpload(String path, String title, String desc) {
        if (!AndroidUtils.isConnect(this)) {
            ToastUtil.showToast(this, getResources().getString(R.string.check_network_connection), Toast.LENGTH_SHORT);
        } else {
            LogUtils.i(TAG,
                    "shareFileInfo1=" + shareFileInfo + ", isUpload=" + isUpload + ",fileMD5=" + fileMD5);

            // After onUploadCompleted the in-memory record is marked FINISH. Otherwise the
            // database copy, if any, replaces it so the status and share URL written by the sharer
            // are picked up.
            if (isUpload) {
                shareFileInfo.setShareType(ShareType.FINISH.value());
            } else {
                Video db = RecPlay.getSdkDbManager().getVideoInfo(fileMD5);
                if (db != null) {
                    shareFileInfo = db;
                }
            }

            LogUtils.i(TAG, "shareFileInfo2=" + shareFileInfo);

            if (shareFileInfo != null) {
                int status = shareFileInfo.getShareType();
                if (status != ShareType.ERROR.value() && !TextUtils.isEmpty(shareFileInfo.getVideoShareUrl())) {

                    // A pending platform share uses the stored link and returns without uploading
                    // again.
                    if (mShareMedia != null) {
                        shareTo(mShareMedia, shareFileInfo.getVideoShareUrl());
                        return;
                    }
                    // A record with a link that is neither FINISH nor uploading, e.g. PAUSE, goes
                    // on to publish below.
                    refreshUploadingStatusUI(status);
                    if (status == ShareType.FINISH.value()) {
                        ToastUtil.showToast(this, getResources().getString(R.string.video_uploaded_complete), Toast.LENGTH_SHORT);
                        return;
                    } else if (shareManager.isUploading(fileMD5)) {
                        ToastUtil.showToast(this, getResources().getString(R.string.not_repeat_the_operation), Toast.LENGTH_SHORT);
                        return;
                    }

                }
            } else {
                LogUtils.i(TAG, "shareFileInfo2 = null.");
            }
            // 游戏Id
            long gameId = mSelectedGameId;
            if (TextUtils.isEmpty(mSelectedGameName)) {
                mSelectedGameName = mTvGamename.getText().toString();
            }
            // Saved as id__name under file_info_ plus fileMD5, e.g. "57__Racing", so that onCreate
            // can restore the choice.
            GPreferencesUtils.putString(mContext, "file_info_" + fileMD5,
                    gameId + "__" + mSelectedGameName);
            LogUtils.i(TAG, "mSelectedGameId=" + gameId);

            // Publishing passes the game id as a string together with the comma-terminated tag ids
            // and names.
            if (AndroidUtils.isWifiConnected(this)) {
                RecPlay.Sharer.publishVideo(path, title, desc, String.valueOf(gameId), mTag, mTagName);

                // The form is locked and the preview dropped right away; the status panels then
                // follow from the mShareListener callbacks.
                titleInput.setEnabled(false);
                descriptInput.setEnabled(false);
                titleClear.setVisibility(View.GONE);
                descriptClear.setVisibility(View.GONE);
                mRatioFrameLayout.setVisibility(View.GONE);
                mTagLayout.setVisibility(View.GONE);
                mLlTagName.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(mTagName)) {
                    mTvTagName.setText(mTagName.substring(0, mTagName.length() - 1));
                } else {
                    mTvTagName.setText(getResources().getString(R.string.nothing));
                }
                removeVideoView();
            } else if (!AndroidUtils.isWifiConnected(this) && GPreferencesUtils.isNotWifiCanUpload(mContext)) {
                RecPlay.Sharer.publishVideo(path, title, desc, String.valueOf(gameId), mTag, mTagName);

                titleInput.setEnabled(false);
                descriptInput.setEnabled(false);
                titleClear.setVisibility(View.GONE);
                descriptClear.setVisibility(View.GONE);
                mRatioFrameLayout.setVisibility(View.GONE);
                mTagLayout.setVisibility(View.GONE);
                mLlTagName.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(mTagName)) {
                    mTvTagName.setText(mTagName.substring(0, mTagName.length() - 1));
                } else {
                    mTvTagName.setText("无");
                }
                removeVideoView();

            } else {
                // On a mobile network without the user's permission, nothing is published.
                ToastUtil.showToast(this, getResources().getString(R.string.not_wifi_network), Toast.LENGTH_SHORT);
            }
        }

    }

    /**
     * Hides the keyboard and, for a logged-in user, restores the preview; if the preview is
     * hidden, the player is removed instead.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AndroidUtils.hideKeyboard(titleInput);
        StatUtils.onResume(this);
        User user = Controller.getInstance(mContext).getUser();
        if (user != null && user.getUid() > 0) {
            if (mRatioFrameLayout != null && mRatioFrameLayout.getVisibility() == View.VISIBLE && mVideoView != null) {
                // With a range start set, the player seeks to it; at 0, initVideoPicture plays
                // briefly with sound muted to draw a frame.
                if (mStartSec > 0) {
                    mVideoView.seekTo((int) mStartSec);
                } else {
                    initVideoPicture();
                }
            } else {
                LogUtils.d("sharetest", "removeView   mVideoView");
                removeVideoView();
            }
        }
    }

    @Override
    protected void onPause() {
        LogUtils.d(TAG, "onPause");
        StatUtils.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        LogUtils.d(TAG, "onDestroy");
        // Pairs with the registration in onCreate, so sharer callbacks stop reaching this screen's
        // views.
        RecPlay.Sharer.unRegisterListener(mShareListener);

        super.onDestroy();

    }

    /**
     * Handles the game picker and tag picker results; a non-OK result for the login request closes
     * the screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_GAME) {
                if (intent != null) {
                    mSelectedGameName = intent.getStringExtra("name");
                    // Falls back to 0 when the id extra is missing, which keeps the share buttons
                    // blocked.
                    mSelectedGameId = intent.getLongExtra("id", 0);
                    mTvGamename.setText(mSelectedGameName);
                }
            } else if (requestCode == REQUEST_ADD_TAG_CODE) {
                // The tag result replaces the whole selection, and the chips, mTag and mTagName
                // are rebuilt from the returned list. For example, tags (12, "a") and (34, "b")
                // give mTag "12,34," and mTagName "a,b,".
                ArrayList<Tag> tags = (ArrayList<Tag>) intent.getSerializableExtra("datas");
                ll_tag.removeAllViews();
                mTag = "";
                mTagName = "";
                int padding = AndroidUtils.dip2px(mContext, 3);
                int leftMargin = AndroidUtils.dip2px(mContext, 8);
                int maxpixels = AndroidUtils.dip2px(mContext, 80);
                // A single LayoutParams object is shared by every chip, so all chips get the same
                // 8 dp left margin.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                for (Tag tag : tags) {
                    TextView tv = new TextView(mContext);
                    lp.leftMargin = leftMargin;
                    tv.setBackground(getResources().getDrawable(R.drawable.selector_flow_click_textivew_bg));
                    tv.setTextSize(13);
                    tv.setTextColor(getResources().getColor(android.R.color.white));
                    tv.setPadding(padding, padding, padding, padding);
                    tv.setSingleLine(true);
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                    tv.setGravity(Gravity.CENTER);
                    tv.setText(tag.getName());
                    tv.setLayoutParams(lp);
                    tv.setMaxWidth(maxpixels);
                    ll_tag.addView(tv);
                    mTag += tag.getTid() + ",";
                    mTagName += tag.getName() + ",";
                }
                // Kept on the view so the next AddTagActivity launch receives this list.
                ll_tag.setTag(tags);

            }

        } else if (requestCode == REQUEST_LOGIN_CODE) {
            // Coming back from login without success closes the screen.
            finish();
        }
    }

    /**
     * Returns true when the title is non-empty and StringUtils.calcTextSize reports at most 70;
     * otherwise it shows the matching toast.
     */
    private boolean checkVideoTitile() {
        boolean result = false;
        String title = titleInput.getText().toString();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showToast(this, getString(R.string.vadio_title_not_null), Toast.LENGTH_LONG);
        } else if (StringUtils.calcTextSize(title) > 70) {
            ToastUtil.showToast(this, getString(R.string.character_of_title_more_than_70), Toast.LENGTH_LONG);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Loads the video into the preview. When the preview is visible, it also wires the range
     * slider (0 to mSumSec, high end at the full length, minimum span CUT_MIN_SEC), the seek and
     * playback handlers and the play button. When the preview is hidden, only the path is set and
     * the handlers stay null.
     */
    private void initMiniatureView() {
        mVideoView.setVideoPath(videoPath);
        mEndSec = mSumSec;
        if (mRatioFrameLayout.getVisibility() == View.VISIBLE) {
            if (mIsCut) {
                mPressure.setVisibility(View.VISIBLE);
            } else {
                mPressure.setVisibility(View.GONE);
            }

            // Once prepared, the player shows the frame at mStartSec.
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    LogUtils.d("mVideoView seekTo " + mStartSec);
                    mVideoView.seekTo((int) mStartSec);
                }
            });
            mPressure.setMin(0);
            mPressure.setMax(mSumSec);
            mPressure.setProgressHigh((double) mEndSec);
            mPressure.setDuration(CUT_MIN_SEC);
            mPressure.setOnSeekBarChangeListener(new SeekBarPressure.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBarPressure seekBar, double progressLow, double progressHigh,
                                              int mprogressLow, int mprogressHigh, double max, double min) {
                    // Slider moves are ignored during playback. Otherwise the moved start is
                    // sought after 200 ms, or the end if only the end moved. The position doubles
                    // as the message code, so a pending seek is replaced only by a move to that
                    // same position.
                    if (!mVideoView.isPlaying()) {
                        if (mStartSec != (int) progressLow) {
                            mCutHandler.removeMessages((int) progressLow);
                            mCutHandler.sendEmptyMessageDelayed((int) progressLow, 200);
                        } else if (mEndSec != (int) progressHigh) {
                            mCutHandler.removeMessages((int) progressHigh);
                            mCutHandler.sendEmptyMessageDelayed((int) progressHigh, 200);
                        }
                        // Both bounds are stored even when no seek was queued.
                        mStartSec = (long) progressLow;
                        mEndSec = (long) progressHigh;
                    }
                }

            });

            mPressure.setVisibility(View.GONE);

            mCutHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    int progressLow = msg.what;
                    mVideoView.seekTo(progressLow);
                    mVideoView.invalidate();
                }
            };

            // Receives what 1000 with the current position in arg1, about once a second. It moves
            // the slider's low thumb, or stops playback when the player has stopped or reached
            // mEndSec; for example, with mEndSec 20 000, arg1 20 400 stops playback.
            mPlayHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1000) {
                        long position = msg.arg1;
                        if (mVideoView.isPlaying() && position < mEndSec) {
                            mPressure.setProgressLow(position);
                        } else {
                            stopPlayVideo();
                        }
                    }
                }

            };
            mVideoPlay.setOnClickListener(new PlayButtonListener());
        }
    }

    /**
     * 是否开启裁剪
     */
    private boolean checkCut() {
        return false;
    }

    /**
     * Toggles preview playback; the play icon is cleared while playing and restored by
     * stopPlayVideo.
     */
    class PlayButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (!mVideoView.isPlaying()) {
                stratPlayVideo();
                mVideoPlay.setImageDrawable(null);
            } else {
                stopPlayVideo();
            }
        }
    }

    /**
     * Detaches the player and nulls the field, so later null checks on mVideoView skip the preview
     * work.
     */
    private void removeVideoView() {
        if (mVideoView != null) {
            mRatioFrameLayout.removeView(mVideoView);
            mVideoView = null;
        }
    }

    private void removeFile() {

        if (!TextUtils.isEmpty(mCutFilePath)) {
            File videoFile = new File(videoPath);
            String fileName = videoFile.getName();
            File jpgFile = new File(videoFile.getParent() + File.separator
                    + videoFile.getName().substring(0, videoFile.getName().lastIndexOf(".")) + ".jpg");
            if (RecordVideoListAdapter.durationMap != null) {
                RecordVideoListAdapter.durationMap.clear();
            }
            if (videoFile.exists()) {
                videoFile.delete();
            }

            if (jpgFile.exists()) {
                jpgFile.delete();
            }

            File cutFile = new File(mCutFilePath);
            String newFilePath = cutFile.getParent() + File.separator + fileName;
            boolean type = cutFile.renameTo(new File(newFilePath));
            if (type) {
                File newFile = new File(newFilePath);
                if (newFile.exists()) {
                    mCutFilePath = newFile.getAbsolutePath();
                    videoPath = mCutFilePath;
                }
            }
        }
    }

    /**
     * Plays from mStartSec. It locks the slider, sets its minimum span to 0, seeks and starts. A
     * background thread then reports the position to mPlayHandler once a second until mPlayFlag is
     * cleared.
     */
    private void stratPlayVideo() {
        mPlayFlag = true;
        mPressure.setIsSlipping(false);
        mPressure.setDuration(0);
        mPressure.playIconState();
        mPressure.setProgressLow(mStartSec);
        mVideoView.seekTo((int) mStartSec);
        mVideoView.start();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (mPlayFlag) {
                    Message message = new Message();
                    message.what = 1000;
                    message.arg1 = mVideoView.getCurrentPosition();
                    mPlayHandler.sendMessage(message);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        if (!mIsCut) {
            mPressure.setVisibility(View.VISIBLE);
        }
        thread.start();
    }

    /**
     * Clears mPlayFlag to end polling, restores the slider range and CUT_MIN_SEC, pauses, rewinds
     * to mStartSec and shows the play icon again.
     */
    private void stopPlayVideo() {
        mPlayFlag = false;
        mPressure.setDuration(CUT_MIN_SEC);
        mPressure.setProgressLow(mStartSec);
        mPressure.setProgressHigh(mEndSec);
        mPressure.setIsSlipping(true);
        mPressure.stopIconState();
        mVideoView.pause();
        mVideoView.seekTo((int) mStartSec);
        mVideoPlay.setImageResource(R.drawable.play_btn);
        if (!mIsCut) {
            mPressure.setVisibility(View.GONE);
        }
    }

    /**
     * Draws a first frame by playing with the music stream muted, then after 500 ms pausing and
     * restoring the saved volume.
     */
    private void initVideoPicture() {
        mVideoView.start();
        // The volume is saved before muting so the delayed task can restore it.
        final int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        mVideoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mVideoView.pause();
                mVideoView.invalidate();
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0);
            }
        }, 500);
        mVideoView.invalidate();
    }

    private void removeUploadFile() {
        if (!TextUtils.isEmpty(videoPath)) {
            File file = new File(videoPath);
            if (file.exists()) {
                file.delete();
            }
            String jpgPath = videoPath.trim().replace(".mp4", ".jpg");
            File jpgFile = new File(jpgPath);
            if (jpgFile.exists()) {
                jpgFile.delete();
            }
            RecPlay.getSdkDbManager().deleteAndUpdateDbByPath(videoPath);

        }
    }

    /**
     * Shows or hides the progress bar, percentage text and cancel button together; INVISIBLE keeps
     * their layout space, so the panel does not resize.
     */
    private void setProgressVisibility(boolean result) {
        if (result) {
            progressBar.setVisibility(View.VISIBLE);
            mProgressText.setVisibility(View.VISIBLE);
            uploadCancel.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            mProgressText.setVisibility(View.INVISIBLE);
            uploadCancel.setVisibility(View.INVISIBLE);
        }
    }

}
