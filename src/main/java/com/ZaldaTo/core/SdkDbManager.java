/*
 * Declares the abstract operations of the SDK's video database, plus a singleton accessor that
 * instantiates the implementation named by the recplay_db plugin setting. Callers such as
 * RecordManager reach storage only through these operations. They cover inserting recorded or
 * found videos, updating upload progress, status and share links, renaming, deleting by id, by
 * path or by age, and listing names, ids and paths. In the implementation shown, DbManager,
 * initVideoDB must run before the queries return data.
 */
package com.ZaldaTo.core;

import android.content.Context;

import com.ZaldaTo.common.Video;
import com.ZaldaTo.common.utils.ConfigUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

public abstract class SdkDbManager {
    private static SdkDbManager manager = null;

    /**
     * Built once by reflection through a constructor taking a Context. Each caught failure is
     * printed and leaves manager null, so the next call retries.
     */
    public static SdkDbManager getInstance(Context context) {
        if (manager == null) {
            try {
                ConfigUtils configUtils = new ConfigUtils(context);
                String className = configUtils.getValueWithKeyFromPlugin("recplay_db");
                Class<?> clazz = Class.forName(className);
                Constructor<?> constructor = clazz.getDeclaredConstructor(Context.class);
                constructor.setAccessible(true);
                manager = (SdkDbManager) constructor.newInstance(context);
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

    /**
     * In DbManager this opens the database; until it runs, the other operations return empty
     * defaults or do nothing.
     */
    public abstract void initVideoDB(Context context);

    public abstract List<Video> getUnFinishVideoList();

    public abstract int getVideoUploadProgress(String videoId);

    public abstract void deleteAndUpdateDb(String videoId);

    public abstract void deleteAndUpdateDbByPath(String videoPath);

    public abstract void renameAndUpdateDb(String videoPath, String newVideoName);

    public abstract void setAutoRecordNum(int autoRecordNum);

    public abstract int getAutoRecordNum();

    public abstract int getNumWithAutoRecord();

    public abstract List<Video> getVideoFromDb();

    public abstract Video getLastVideo();

    public abstract Video getVideoInfo(String videoId);

    public abstract Video getVideoInfoWithPath(String videoPath);

    public abstract List<String> getVideoIds();

    public abstract List<String> getShowNameOfVideo();

    public abstract boolean isVideoExist(String videoMd5);

    public abstract String getVideoName(String videoPath);

    public abstract void release();

    /**
     * RecordManager.startRecording calls this with a Video that holds the name and path of the
     * file being recorded.
     */
    public abstract void addDataToDb(Video video);

    public abstract void updateDbWithUpload(String videoId, int progress);

    public abstract void updateDbWithRecorded(Video video);

    public abstract void updataVideoStatus(String videoId, int status);

    /**
     * DbManager returns the paths reported by its database for the removed entries, or null when
     * no database is open.
     */
    public abstract List<String> deleteDataWithEarliest(int number);

    public abstract void updateDbWithHandRecord();

    public abstract void updateDbBeforeUpload(String videoMd5, String videoName, String videoPath, String thumbnailUrl, String date, String shareUrl);

    public abstract void updateDbForShareUrl(String videoMd5, String shareUrl);

    public abstract void addVideoFormSDCard(Video video);

    public abstract List<String> getVideoNames();

    public abstract List<String> getVideoUrls();
}
