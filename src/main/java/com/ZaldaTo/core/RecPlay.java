/*
 * A static facade over the SDK: initialize wires the record manager, database manager and share
 * plug-in into static fields, and the nested Recorder and Sharer classes forward calls to them.
 * The database and share objects are made lazily on first use, so they work before initialize; the
 * record manager exists only after it. A media projection or listeners given early are stored and
 * handed to the record manager when initialize creates it. Each forwarding method checks for a
 * null manager and returns false, 0 or null instead of throwing.
 */
package com.ZaldaTo.core;

import android.app.Application;
import android.content.Context;
import android.media.projection.MediaProjection;
import android.text.TextUtils;

import com.ZaldaTo.common.Video;
import com.ZaldaTo.common.utils.AndroidUtils;
import com.ZaldaTo.common.utils.MD5Utils;
import com.dordero.core.RecordConfig;
import com.ixsatro.gameshow.GameShowApp;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's entry: screens and the service reach the recorder, database and share plug-ins
 * (named in res/raw/plugin_config) only through here.
 */
public class RecPlay {
    /**
     * Holds the application once initialize has run, or the GameShowApp instance that appContext
     * falls back to.
     */
    public static Context context;
    static SdkDbManager sSdkDbManager;
    private static RecordManager sRecordManager;
    private static IShare sShare;
    private static MediaProjection sMediaProjection;
    /**
     * Set last in initialize, so a repeat call after success returns at once, while a call that
     * threw part-way lets a later call try again.
     */
    private static boolean sInitialized;

    /**
     * Loads the plug-ins once: database, recorder (which copies and loads the native engine), and
     * the share plug-in with its authorizer.
     */
    public static synchronized void initialize(Application application) {
        // Because the method is synchronized, concurrent first calls build the managers only once.
        if (sInitialized) {
            return;
        }
        context = application;
        getSdkDbManager();
        // getInstance can return null; recording then stays unavailable and Recorder.isSupported
        // reports SDK_LOAD_FAILED.
        sRecordManager = RecordManager.getInstance(application);
        if (sRecordManager != null) {
            // The projection must reach the manager before its initialize. Listeners registered
            // earlier through Recorder.registerListener are then replayed, so none are lost.
            sRecordManager.setMediaProjection(sMediaProjection);
            sRecordManager.initialize();
            for (Recorder.RecorderListener listener : Recorder.sListeners) {
                sRecordManager.registerListener(listener);
            }
        }
        getIShare();
        sInitialized = true;
    }

    public static boolean isInitialize() {
        return sInitialized;
    }

    /** The application, also before initialize() (the database and share plug-ins need it). */
    private static Context appContext() {
        if (context == null) {
            context = GameShowApp.getInstance();
        }
        return context;
    }

    public static synchronized SdkDbManager getSdkDbManager() {
        if (sSdkDbManager == null) {
            // A null result is not cached, so the next call tries getInstance again.
            sSdkDbManager = SdkDbManager.getInstance(appContext());
            if (sSdkDbManager != null) {
                // initVideoDB runs only when the manager is first made.
                sSdkDbManager.initVideoDB(appContext());
            }
        }
        return sSdkDbManager;
    }

    public static synchronized IShare getIShare() {
        if (sShare == null) {
            Context ctx = appContext();
            // The share plug-in receives the authorizer and the same SdkDbManager instance this
            // class returns.
            sShare = IShare.getInstance(ctx, Authorizer.getInstance(ctx), getSdkDbManager());
            if (sShare != null) {
                sShare.initialize();
            }
        }
        return sShare;
    }

    public static void setMediaProjection(MediaProjection mediaProjection) {
        // Kept even before initialize so that initialize can pass it on; after initialize it is
        // forwarded at once.
        sMediaProjection = mediaProjection;
        if (sRecordManager != null) {
            sRecordManager.setMediaProjection(mediaProjection);
        }
    }

    public static MediaProjection getMediaProjection() {
        return sMediaProjection;
    }

    /** Recordings are saved under the storage path the settings screen shows. */
    public static String getVideoDir() {
        // The path ends with the package name and a separator, for example DEFAULT_PATH +
        // "com.example.app" + "/"; startRecording creates the folder when it is missing.
        return RecordConfig.DEFAULT_PATH + appContext().getPackageName() + File.separator;
    }

    /**
     * Completes the row of a finished recording: its MD5 becomes the video id, with its thumbnail.
     */
    public static void updateDB(String videoPath) {
        // Does nothing for an empty path, or when no database manager can be made.
        if (TextUtils.isEmpty(videoPath) || getSdkDbManager() == null) {
            return;
        }
        // When the database has no row for this path, it gets one first, named after the file
        // without its extension, so "clip.mp4" becomes "clip".
        Video video = sSdkDbManager.getVideoInfoWithPath(videoPath);
        if (video == null) {
            video = new Video();
            video.setVideoUrl(videoPath);
            String name = new File(videoPath).getName();
            video.setVideoName(name.substring(0, name.lastIndexOf('.')));
            sSdkDbManager.addDataToDb(video);
        }
        // The id and thumbnail are computed after the row exists and are written by path, so new
        // and existing rows both get them. The MD5 reads the whole file on the calling thread.
        video.setVideoId(MD5Utils.getFileMd5(videoPath));
        video.setVideoIconUrl(AndroidUtils.getVideoThumbnail(videoPath));
        sSdkDbManager.updateDbWithRecorded(video);
    }

    public static class Recorder {
        /**
         * Kept across initialize so that listeners added before the record manager exists are
         * registered with it later; the copy-on-write list lets initialize iterate while other
         * threads add or remove.
         */
        static final List<RecorderListener> sListeners = new CopyOnWriteArrayList<>();

        public interface RecorderListener {
            void onRecordingStarted();

            void onRecordingStopped();

            void onRecordingWarning(int warningCode, String warningMsg);

            void onRecordingFailed(int errorCode, String errorMsg);
        }

        public static void registerListener(RecorderListener listener) {
            // The list holds each listener once, and the listener also goes to the manager at once
            // when one exists.
            if (!sListeners.contains(listener)) {
                sListeners.add(listener);
            }
            if (sRecordManager != null) {
                sRecordManager.registerListener(listener);
            }
        }

        public static void unRegisterListener(RecorderListener listener) {
            // Removed from both the kept list and the manager, so a later initialize does not
            // register it again.
            sListeners.remove(listener);
            if (sRecordManager != null) {
                sRecordManager.unRegisterListener(listener);
            }
        }

        /**
         * Below 0 when the engine is missing or cannot record here. Before initialize() the
         * engine is not loaded yet, and recording counts as supported (0) until it answers.
         */
        public static int isSupported() {
            if (!sInitialized) {
                return 0;
            }
            // After initialize, a null manager means loading failed and is reported as
            // SDK_LOAD_FAILED; otherwise the engine answers itself.
            return sRecordManager == null ? ErrorCode.SDK_LOAD_FAILED : sRecordManager.isSupported();
        }

        public static boolean isHDSupported() {
            return sRecordManager != null && sRecordManager.isHDSupported();
        }

        public static boolean isRecording() {
            return sRecordManager != null && sRecordManager.isRecording();
        }

        /** 0 for a file recording, 1 for live. */
        public static int getType() {
            return sRecordManager == null ? 0 : sRecordManager.getType();
        }

        /** Recorded time in milliseconds. */
        public static long getRecTime() {
            return sRecordManager == null ? 0 : sRecordManager.getRecordTime();
        }

        /** Records into a new file, named by the start time, in the video folder. */
        public static boolean startRecording() {
            if (sRecordManager == null) {
                return false;
            }
            File dir = new File(getVideoDir());
            dir.mkdirs();
            // The name is the start time to the millisecond in the pattern yyyyMMdd_HHmmss_SSS
            // with ".mp4". Locale.US keeps the digits ASCII whatever the device language is.
            String name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
            return sRecordManager.startRecording(new File(dir, name + ".mp4").getPath());
        }

        public static boolean startLive(int anchorId) {
            // anchorId is passed through unchanged; the result is false when recording is
            // unavailable.
            return sRecordManager != null && sRecordManager.startLiveRecording(anchorId);
        }

        public static boolean pauseRecording() {
            return sRecordManager != null && sRecordManager.pauseRecording();
        }

        public static boolean resumeRecording() {
            return sRecordManager != null && sRecordManager.resumeRecording();
        }

        public static boolean stopRecording() {
            return sRecordManager != null && sRecordManager.stopRecording();
        }

        /**
         * Events sent before initialize, or when no manager exists, are dropped.
         */
        public static void setMetadata(String eventName, Object eventValue) {
            if (sRecordManager != null) {
                sRecordManager.setMetadata(eventName, eventValue);
            }
        }
    }

    public static class Sharer {

        public interface SharerListener {
            void onUploadPreparing(String videoId);

            void onUploadPrepared(String videoId, String shareUrl);

            void onUploadStarted(String videoId);

            void onUploadProgress(String videoId, float progress);

            void onUploadPaused(String videoId);

            void onUploadCompleted(String videoId);

            void onUploadFailed(String videoId, int errorCode, String errorMsg);
        }

        /** Uploads a video with its title, description, game id and tags (ids and names). */
        public static String publishVideo(String filePath, String title, String desc, String cid,
                                          String tags, String tagNames) {
            // Every Sharer call goes through getIShare, so the share plug-in is created on first
            // use even without initialize. A null plug-in makes publishVideo return null and the
            // other calls do nothing.
            IShare share = getIShare();
            // The plug-in takes the arguments in a different order than this method: title, desc,
            // filePath, cid, tags, tagNames.
            return share == null ? null : share.publishVideo(title, desc, filePath, cid, tags, tagNames);
        }

        public static void pausePublishVideo(String videoId) {
            IShare share = getIShare();
            if (share != null) {
                share.pausePublishVideo(videoId);
            }
        }

        public static void resumePublishVideo(String videoId) {
            IShare share = getIShare();
            if (share != null) {
                share.resumePublishVideo(videoId);
            }
        }

        public static void registerListener(SharerListener listener) {
            IShare share = getIShare();
            if (share != null) {
                // The plug-in alone holds the listeners; this class keeps no list of them.
                share.addShareListener(listener);
            }
        }

        public static void unRegisterListener(SharerListener listener) {
            IShare share = getIShare();
            if (share != null) {
                share.removeShareListener(listener);
            }
        }
    }
}
