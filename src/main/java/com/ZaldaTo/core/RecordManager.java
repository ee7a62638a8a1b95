/*
 * Defines the shared base for a screen recorder: a lazily built singleton whose concrete subclass
 * is named in the plugin configuration and created by reflection. Subclasses supply the
 * device-specific state checks. This base runs the support check before start, pause and resume,
 * registers the output file in the SDK database when recording begins, and gathers metadata
 * entries while recording is active. It also acts as its own recorder listener: each callback
 * first updates shared state (the metadata list, the MD5-keyed metadata map, the save path) and
 * then passes the event on to every registered listener.
 */
package com.ZaldaTo.core;

import android.content.Context;
import android.media.projection.MediaProjection;
import android.text.TextUtils;

import com.ZaldaTo.common.Metadata;
import com.ZaldaTo.common.MetadataMap;
import com.ZaldaTo.common.Video;
import com.ZaldaTo.common.utils.ConfigUtils;
import com.ZaldaTo.common.utils.LogUtils;
import com.ZaldaTo.common.utils.MD5Utils;
import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Subclasses must declare a constructor that takes a Context, because getInstance looks the
 * constructor up by that exact signature.
 */
public abstract class RecordManager implements RecPlay.Recorder.RecorderListener {
    protected static final String KEY_VIDEO_QUALITY = "videoDefinition";
    protected static final String KEY_BIT_RATE = "videoBitrate";
    protected static final String KEY_FRAME_RATE = "videoFramerate";
    protected static final String KEY_AUDIO_ENABLE = "audioEnable";
    protected static final String KEY_VIDEO_PATH = "filePath";

    /**
     * Process-wide instance; it stays null until a getInstance call succeeds.
     */
    private static RecordManager manager = null;

    /**
     * Metadata gathered during the current recording. It is cleared on start and on failure, and
     * copied into mMetadataMap on stop.
     */
    private List<Metadata> mMetadataList = new ArrayList<>();
    /**
     * Map from a recorded file's MD5 to that file's metadata entries, taken from MetadataMap for
     * the host package name in the constructor.
     */
    protected Map<String, List<Metadata>> mMetadataMap;
    /**
     * Copy-on-write list, so each callback loop iterates a snapshot and a listener may register or
     * unregister from inside a callback without disturbing the loop.
     */
    private List<RecPlay.Recorder.RecorderListener> recorderListeners = new CopyOnWriteArrayList<>();
    /**
     * Path of the file being recorded. startRecording sets it, and it is reset to null at the end
     * of the stop callback.
     */
    protected String mVideoSavePath;

    private MediaProjection mediaProjection;

    /**
     * Builds the instance only once. A missing recplay_recorder value returns null, and any caught
     * reflection failure is printed and leaves manager null, so the next call tries again.
     */
    protected static RecordManager getInstance(Context context) {
        if (manager == null) {
            try {
                ConfigUtils configUtils = new ConfigUtils(context);
                String recorderType = configUtils.getValueWithKeyFromPlugin("recplay_recorder");
                if (TextUtils.isEmpty(recorderType)) {
                    LogUtils.e("the value of recplay_recorder in plugin_config is null");
                    return null;
                }
                Class<?> clazz = Class.forName(recorderType);
                Constructor<?> constructor = clazz.getDeclaredConstructor(Context.class);
                // Access is opened so a non-public constructor can be invoked, and it is closed
                // again once the instance exists.
                constructor.setAccessible(true);
                manager = (RecordManager) constructor.newInstance(context);
                constructor.setAccessible(false);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return manager;
    }

    protected RecordManager(Context context) {
        mMetadataMap = MetadataMap.getMap(context.getPackageName());
    }

    protected abstract void initialize();

    protected abstract int isSupported();

    protected abstract boolean isHDSupported();

    protected abstract boolean isRecording();

    protected abstract boolean isPaused();

    protected abstract long getRecordTime();

    protected abstract void release();

    /**
     * A listener already present is ignored, so each one is notified once per event.
     */
    synchronized protected void registerListener(RecPlay.Recorder.RecorderListener listener) {
        if (recorderListeners == null) {
            return;
        }
        if (recorderListeners.contains(listener)) {
            return;
        }
        recorderListeners.add(listener);
    }

    synchronized protected void unRegisterListener(RecPlay.Recorder.RecorderListener listener) {
        if (recorderListeners == null || recorderListeners.isEmpty()) {
            return;
        }
        if (recorderListeners.contains(listener)) {
            recorderListeners.remove(listener);
        }
    }


    /**
     * Returns true when isSupported() is -1 or higher. Otherwise it reports
     * RECORDING_NOT_SUPPORTED to the listeners and returns false. The bit rate is not used here.
     */
    protected boolean startLiveRecording(int bitRate) {
        boolean ret = false;
        // A return of 0 or more counts as supported. The bracketed value in the message is this
        // boolean, so it reads false whenever the callback fires.
        boolean isSupported = isSupported() > -1;
        if (!isSupported) {
            onRecordingFailed(ErrorCode.RECORDING_NOT_SUPPORTED, "RECORDING_NOT_SUPPORTED [" + isSupported + "]");
        } else
            ret = true;
        return ret;
    }

    /**
     * onRecordingStopped updates the database with the save path only when this returns 0. A
     * subclass that returns anything else skips that update and only logs.
     */
    protected int getType() {
        return 0;
    }

    protected boolean startRecording(String videoPath) {
        boolean ret = false;
        // The path is stored even when it is empty, and onRecordingStopped later hashes whatever
        // is stored here.
        mVideoSavePath = videoPath;

        LogUtils.d("test", "startRecording ; mVideoSavePath = " + mVideoSavePath);
        if (!TextUtils.isEmpty(videoPath)) {
            File file = new File(videoPath);
            Video video = new Video();
            // The video name is the file name up to its last dot, so /sdcard/rec/clip.mp4 yields
            // clip.
            video.setVideoName(file.getName().substring(0, file.getName().lastIndexOf(".")));
            video.setVideoUrl(videoPath);
            // Registers the new file through the shared database manager held by RecPlay.
            RecPlay.sSdkDbManager.addDataToDb(video);
            ret = true;
        } else
            LogUtils.w("startRecording : video path is null!");
        return ret;
    }


    /**
     * Same support check and error as startLiveRecording.
     */
    protected boolean pauseRecording() {
        boolean ret = false;
        boolean isSupported = isSupported() > -1;
        if (!isSupported) {
            onRecordingFailed(ErrorCode.RECORDING_NOT_SUPPORTED, "RECORDING_NOT_SUPPORTED [" + isSupported + "]");
        } else
            ret = true;
        return ret;
    }


    /**
     * Same support check and error as startLiveRecording.
     */
    protected boolean resumeRecording() {
        boolean ret = false;
        boolean isSupported = isSupported() > -1;
        if (!isSupported) {
            onRecordingFailed(ErrorCode.RECORDING_NOT_SUPPORTED, "RECORDING_NOT_SUPPORTED [" + isSupported + "]");
        } else
            ret = true;
        return ret;
    }

    protected boolean stopRecording() {
        // Reports success only once the subclass says it is neither recording nor paused; this
        // method does not stop anything itself.
        return !isRecording() && !isPaused();
    }

    /**
     * Entries are kept only while isRecording() is true, and an empty name or a null value is
     * dropped silently.
     */
    void setMetadata(String eventName, Object eventValue) {
        if (TextUtils.isEmpty(eventName) || eventValue == null) return;

        if (!isRecording()) {
            LogUtils.i("set metadata [" + eventName + "] failed. current not recording.");
        } else {
            LogUtils.i("set metadata [" + eventName + "," + eventValue + "]");
            mMetadataList.add(new Metadata(eventName, eventValue));
        }
    }

    /**
     * Adds each map entry in iteration order under the same recording check. Unlike the
     * single-entry form, it does not check individual names or values.
     */
    void setMetadata(HashMap<String, Object> map) {
        if (map == null || map.isEmpty()) return;

        if (!isRecording()) {
            LogUtils.i("set metadata [" + new Gson().toJson(map) + "] failed. current not recording.");
        } else {
            Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                String eventName = entry.getKey();
                Object eventValue = entry.getValue();
                LogUtils.i("set metadata [" + eventName + "," + eventValue + "]");
                mMetadataList.add(new Metadata(eventName, eventValue));
            }
        }
    }


    @Override
    public void onRecordingStarted() {
        // Starting discards metadata left from the previous session, because stop copies the list
        // but does not clear it.
        mMetadataList.clear();
        if (recorderListeners != null) {
            for (RecPlay.Recorder.RecorderListener listener : recorderListeners) {
                if (listener != null)
                    listener.onRecordingStarted();
            }
        }
    }

    @Override
    public void onRecordingStopped() {
        // Metadata is stored only when the list is not empty and the file's MD5 can be computed.
        // The list is copied, so the clear on the next start does not empty the stored entry.
        if (!mMetadataList.isEmpty()) {
            String md5 = MD5Utils.getFileMd5(mVideoSavePath);
            if (md5 != null) {
                mMetadataMap.put(md5, new ArrayList<>(mMetadataList));
            }
        }
        if (getType() == 0) {
            LogUtils.d("test", "mVideoSavePath == " + mVideoSavePath);
            RecPlay.updateDB(mVideoSavePath);
        }else
            LogUtils.d("live no video path");

        if (recorderListeners != null) {
            for (RecPlay.Recorder.RecorderListener listener : recorderListeners) {
                if (listener != null)
                    listener.onRecordingStopped();
            }
        }
        // The path is cleared only after the listeners have been notified, so it stays set for the
        // whole stop sequence.
        mVideoSavePath = null;
    }

    @Override
    public void onRecordingWarning(int warningCode, String warningMsg) {
        if (recorderListeners != null) {
            for (RecPlay.Recorder.RecorderListener listener : recorderListeners) {
                if (listener != null)
                    listener.onRecordingWarning(warningCode, warningMsg);
            }
        }
    }

    @Override
    public void onRecordingFailed(int errorCode, String errorMsg) {
        // A failure, including the not-supported case raised by start, pause and resume, discards
        // collected metadata before listeners are told.
        mMetadataList.clear();
        if (recorderListeners != null) {
            for (RecPlay.Recorder.RecorderListener listener : recorderListeners) {
                if (listener != null)
                    listener.onRecordingFailed(errorCode, errorMsg);
            }
        }
    }

    public boolean isSdk() {
        return true;
    }

    /**
     * The projection is only held here for retrieval through getMediaProjection; nothing else in
     * this class reads it.
     */
    public void setMediaProjection(MediaProjection mediaProjection) {
        this.mediaProjection = mediaProjection;
    }

    public MediaProjection getMediaProjection() {
        return mediaProjection;
    }

}
