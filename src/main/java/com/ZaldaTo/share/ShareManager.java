/*
 * Drives video uploads: publishVideo and resumePublishVideo put Video rows on a blocking queue,
 * and one UploadTaskThread takes them off using the Authorizer. initialize starts that thread and
 * release stops it. Running tasks report back through the onUpload callbacks, and each callback
 * writes the new state to the database before telling every listener, so a listener reading the
 * row sees that state. mUploadTasks holds running tasks keyed by video id. The paused, completed
 * and failed callbacks remove their entry, and isUploading and pausePublishVideo read the map.
 */
package com.ZaldaTo.share;

import android.content.Context;
import android.text.TextUtils;

import com.ZaldaTo.common.User;
import com.ZaldaTo.common.Video;
import com.ZaldaTo.common.utils.AndroidUtils;
import com.ZaldaTo.common.utils.LogUtils;
import com.ZaldaTo.common.utils.MD5Utils;
import com.ZaldaTo.common.utils.PreferencesUtils;
import com.ZaldaTo.core.Authorizer;
import com.ZaldaTo.core.IShare;
import com.ZaldaTo.core.RecPlay;
import com.ZaldaTo.core.SdkDbManager;
import com.ZaldaTo.share.task.BaseUploadTask;
import com.ZaldaTo.share.task.UploadTaskThread;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The share plug-in (recplay_share): queues videos for the upload thread, keeps each video's
 * upload state in the database and passes every upload event on to the listeners.
 */
public class ShareManager extends IShare {
    private final Context mContext;
    private final Authorizer mAuthorizer;
    private final SdkDbManager mDbManager;
    /**
     * The queue is unbounded, so offer never blocks or drops. publishVideo does not check for
     * duplicates, so calling it twice for one file queues the video twice.
     */
    private final LinkedBlockingQueue<Video> mQueue = new LinkedBlockingQueue<Video>();
    /**
     * These are concurrent collections because the upload thread changes them while callers on
     * other threads read them. The copy-on-write list lets the callbacks iterate while listeners
     * are added or removed.
     */
    private final Map<String, BaseUploadTask> mUploadTasks = new ConcurrentHashMap<String, BaseUploadTask>();
    private final List<RecPlay.Sharer.SharerListener> mListeners = new CopyOnWriteArrayList<RecPlay.Sharer.SharerListener>();
    private UploadTaskThread mThread;
    private String mDefaultTitle;
    private String mDefaultDesc;
    private String mShareContent;

    ShareManager(Context context, Authorizer authorizer, SdkDbManager dbManager) {
        mContext = context;
        mAuthorizer = authorizer;
        mDbManager = dbManager;
    }

    @Override
    protected synchronized void initialize() {
        // The null check means repeated initialize calls start only one thread. After release
        // clears mThread, the next initialize starts a fresh thread on the same queue object.
        if (mThread == null) {
            mThread = new UploadTaskThread(this, mQueue, mAuthorizer);
            mThread.start();
        }
    }

    @Override
    protected synchronized void release() {
        if (mThread != null) {
            mThread.quitTask();
            mThread = null;
        }
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Queues a video for upload with its title, description, game (cid) and tags; the row is made
     * or completed first. Returns the video's id.
     */
    @Override
    protected String publishVideo(String title, String desc, String filePath, String cid, String tags, String tagNames) {
        // A video without a usable id (no row, an empty id or "0") gets the MD5 of its file as its
        // id. IxsatroTask and QiNiuTask send that id to the server. A file with no row first gets
        // a new row named after the file minus a trailing .mp4, so /sdcard/a.mp4 becomes a.
        Video video = mDbManager.getVideoInfoWithPath(filePath);
        if (video == null || TextUtils.isEmpty(video.getVideoId()) || "0".equals(video.getVideoId())) {
            if (video == null) {
                video = new Video();
                String name = new File(filePath).getName();
                video.setVideoName(name.endsWith(".mp4") ? name.substring(0, name.length() - 4) : name);
                video.setVideoUrl(filePath);
                mDbManager.addVideoFormSDCard(video);
            }
            video.setVideoId(MD5Utils.getFileMd5(filePath));
        }
        // An empty title falls back to mDefaultTitle even when that is null. An empty description
        // keeps desc unless a default description has been set.
        video.setVideoTitle(TextUtils.isEmpty(title) ? mDefaultTitle : title);
        video.setVideoDesc(TextUtils.isEmpty(desc) && mDefaultDesc != null ? mDefaultDesc : desc);
        video.setCid(cid);
        video.setTag(tags);
        video.setTagName(tagNames);
        // Owner id 0 marks an upload made with no signed-in user.
        User user = mAuthorizer == null ? null : mAuthorizer.getUser();
        video.setOwnerId(user == null ? 0 : user.getUid());
        // The row is written before the video is queued, so the upload thread and getVideoStatus
        // see the final title, tags and owner.
        mDbManager.updateDbWithRecorded(video);
        mQueue.offer(video);
        return video.getVideoId();
    }

    /** Uploads need a connection, and off Wi-Fi the user's permission (notwificanupload). */
    public boolean checkNetwork(String videoId) {
        return AndroidUtils.isWifiConnected(mContext)
                || (AndroidUtils.isConnect(mContext) && PreferencesUtils.getBoolean(mContext, "notwificanupload"));
    }

    @Override
    public boolean isUploading(String videoId) {
        // Returns true only while a task is in mUploadTasks. A video still waiting in the queue
        // returns false, so resumePublishVideo can queue it a second time.
        return videoId != null && mUploadTasks.containsKey(videoId);
    }

    public Map<String, BaseUploadTask> getUploadTaskMaps() {
        return mUploadTasks;
    }

    @Override
    protected int getVideoStatus(String videoId) {
        Video video = mDbManager.getVideoInfo(videoId);
        // A missing row reports UNKNOW (0) instead of failing.
        return video == null ? ShareType.UNKNOW.value() : video.getShareType();
    }

    /** Stops the upload of one video, or of every video for null. */
    @Override
    protected void pausePublishVideo(String videoId) {
        for (Map.Entry<String, BaseUploadTask> entry : mUploadTasks.entrySet()) {
            if (videoId == null || videoId.equals(entry.getKey())) {
                // This only asks the task to stop. The entry leaves the map when the task itself
                // calls onUploadPaused, so isUploading stays true until then.
                entry.getValue().stopUpload();
            }
        }
    }

    /** Queues a paused or failed upload again, or every one of them for null. */
    @Override
    protected void resumePublishVideo(String videoId) {
        List<Video> videos = new ArrayList<Video>();
        if (videoId == null) {
            List<Video> unfinished = mDbManager.getUnFinishVideoList();
            if (unfinished != null) {
                videos.addAll(unfinished);
            }
        } else {
            Video video = mDbManager.getVideoInfo(videoId);
            if (video != null) {
                videos.add(video);
            }
        }
        for (Video video : videos) {
            // Skips videos that have a running task and rows already marked FINISH. For null, this
            // runs over every row from getUnFinishVideoList.
            if (!isUploading(video.getVideoId()) && video.getShareType() != ShareType.FINISH.value()) {
                mQueue.offer(video);
            }
        }
    }

    @Override
    protected List<Video> getUnFinishedFileList() {
        return mDbManager.getUnFinishVideoList();
    }

    @Override
    protected void setDefaultTitle(String title) {
        mDefaultTitle = title;
    }

    @Override
    protected void setDefaultDesc(String desc) {
        mDefaultDesc = desc;
    }

    @Override
    protected void setShareContent(String content) {
        mShareContent = content;
    }

    @Override
    protected void addShareListener(RecPlay.Sharer.SharerListener listener) {
        // Adding the same listener twice has no effect, so each event reaches it once.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    protected void removeShareListener(RecPlay.Sharer.SharerListener listener) {
        mListeners.remove(listener);
    }

    public void onUploadPreparing(String videoId) {
        mDbManager.updataVideoStatus(videoId, ShareType.PREING.value());
        for (RecPlay.Sharer.SharerListener listener : mListeners) {
            listener.onUploadPreparing(videoId);
        }
    }

    public void onUploadPrepared(String videoId, String shareUrl) {
        mDbManager.updateDbForShareUrl(videoId, shareUrl);
        for (RecPlay.Sharer.SharerListener listener : mListeners) {
            listener.onUploadPrepared(videoId, shareUrl);
        }
    }

    public void onUploadStarted(String videoId) {
        mDbManager.updataVideoStatus(videoId, ShareType.STARTUPLOAD.value());
        for (RecPlay.Sharer.SharerListener listener : mListeners) {
            listener.onUploadStarted(videoId);
        }
    }

    public void onUploadProgress(String videoId, float progress) {
        // The database stores progress truncated to a whole percent, so 57.9 becomes 57. Listeners
        // still get the exact float.
        mDbManager.updateDbWithUpload(videoId, (int) progress);
        for (RecPlay.Sharer.SharerListener listener : mListeners) {
            listener.onUploadProgress(videoId, progress);
        }
    }

    public void onUploadPaused(String videoId) {
        // The task is removed first, so isUploading and resumePublishVideo treat the video as idle
        // once it has paused.
        mUploadTasks.remove(videoId);
        mDbManager.updataVideoStatus(videoId, ShareType.PAUSE.value());
        for (RecPlay.Sharer.SharerListener listener : mListeners) {
            listener.onUploadPaused(videoId);
        }
    }

    public void onUploadCompleted(String videoId) {
        mUploadTasks.remove(videoId);
        mDbManager.updataVideoStatus(videoId, ShareType.FINISH.value());
        // Progress is forced to 100 so the row reads complete even when the last progress event
        // was lower.
        mDbManager.updateDbWithUpload(videoId, 100);
        for (RecPlay.Sharer.SharerListener listener : mListeners) {
            listener.onUploadCompleted(videoId);
        }
    }

    public void onUploadFailed(String videoId, int errorCode, String errorMsg) {
        LogUtils.w("upload of " + videoId + " failed: " + errorCode + " " + errorMsg);
        mUploadTasks.remove(videoId);
        // ERROR is not FINISH, so resumePublishVideo, for this id or for null, queues the video
        // again.
        mDbManager.updataVideoStatus(videoId, ShareType.ERROR.value());
        for (RecPlay.Sharer.SharerListener listener : mListeners) {
            listener.onUploadFailed(videoId, errorCode, errorMsg);
        }
    }
}
