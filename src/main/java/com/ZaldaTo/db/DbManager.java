/*
 * Implements the SDK database interface by forwarding each call to a VideoDb helper that exists
 * only between initVideoDB and release. The forwarding methods check that helper first, so outside
 * that window writes do nothing and reads return null, 0 or false. The class also keeps the number
 * of auto-recorded videos to retain, which starts at Integer.MAX_VALUE until it is set.
 */
package com.ZaldaTo.db;

import android.content.Context;

import com.ZaldaTo.common.Video;
import com.ZaldaTo.common.utils.LogUtils;
import com.ZaldaTo.core.SdkDbManager;

import java.util.ArrayList;
import java.util.List;

public class DbManager extends SdkDbManager {

    private VideoDb mVideoDb;
    protected int mAutoRecordNum = Integer.MAX_VALUE;

    /**
     * The context is not used here; the database is opened later by initVideoDB.
     */
    public DbManager(Context context) {
    }

    public VideoDb getVideoDb() {
        return mVideoDb;
    }

    /**
     * Non-positive input falls back to 6 instead of being rejected, so 0 and -3 both store 6,
     * while 5 stores 5.
     */
    public void setAutoRecordNum(int num) {
        if (num <= 0) {
            LogUtils.i("keep auto rec video num is invalid ,so num is default value : Integer.max");
            mAutoRecordNum = 6;
        } else {
            LogUtils.i("set keep auto rec video num successful: num == " + num);
            mAutoRecordNum = num;
        }
    }

    public int getAutoRecordNum() {
        return mAutoRecordNum;
    }

    public void updateDbBeforeUpload(String videoId, String videoName, String videoPath, String thumbnailUrl, String description, String shareUrl) {
        if (mVideoDb != null)
            mVideoDb.updateDbBeforeUpload(videoId, videoName, videoPath, thumbnailUrl, description, shareUrl);
    }

    public void updateDbForShareUrl(String videoId, String shareUrl) {
        if (mVideoDb != null)
            mVideoDb.updateDbForShareUrl(videoId, shareUrl);
    }

    @Override
    public void deleteAndUpdateDb(String videoId) {
        LogUtils.d("test", "deleteAndUpdateDb");
        if (videoId != null && mVideoDb != null)
            mVideoDb.deleteDb(videoId);

    }

    @Override
    public int getNumWithAutoRecord() {
        int ret = 0;
        if (mVideoDb != null)
            ret = mVideoDb.quaryVideoWithAutoRecord();
        return ret;
    }

    @Override
    public void addDataToDb(Video video) {
        if (mVideoDb != null)
            mVideoDb.insertVideoFromRecord(video);
    }

    @Override
    public void updateDbWithUpload(String videoId, int uploadProgress) {
        if (mVideoDb != null)
            mVideoDb.updateDbWithUpload(videoId, uploadProgress);
    }

    @Override
    public void updateDbWithRecorded(Video video) {
        if (mVideoDb != null)
            mVideoDb.updateDbWithRecorded(video);
    }

    @Override
    public List<String> deleteDataWithEarliest(int number) {
        // Stays null when no database is open, so callers must handle a null list.
        List<String> videoPath = null;
        if (mVideoDb != null) {
            videoPath = mVideoDb.deleteEarliestAutoVideo(number);
            LogUtils.d("test", "videoPath.size === " + videoPath.size());
        }

        return videoPath;
    }

    @Override
    public void renameAndUpdateDb(String videoPath, String newVideoName) {
        if (mVideoDb != null)
            mVideoDb.updataVideoWithRename(videoPath, newVideoName);
    }

    @Override
    public void deleteAndUpdateDbByPath(String videoPath) {
        if (videoPath != null && mVideoDb != null)
            mVideoDb.deleteDbByPath(videoPath);
    }

    @Override
    public String getVideoName(String videoPath) {
        return mVideoDb != null ? mVideoDb.quaryVideoName(videoPath) : null;
    }

    @Override
    public void updateDbWithHandRecord() {
        if (mVideoDb != null)
            mVideoDb.updateVideoWithHandRecord("0");
    }

    @Override
    public List<Video> getVideoFromDb() {
        // Queries with 0, whereas getLastVideo queries with 1 and keeps only the first row.
        return mVideoDb != null ? mVideoDb.quaryVideoForNative(0) : null;
    }

    @Override
    public Video getVideoInfo(String videoId) {
        return mVideoDb != null ? mVideoDb.quaryVideoInfo(videoId) : null;
    }

    @Override
    public Video getVideoInfoWithPath(String videoPath) {
        return mVideoDb != null ? mVideoDb.quaryVideoInfoWithPath(videoPath) : null;
    }

    /**
     * Starting from an empty list means that with no open database the method returns null instead
     * of failing on size(). Otherwise it returns the first row of the query, or null when no rows
     * come back.
     */
    @Override
    public Video getLastVideo() {
        List<Video> videoList = new ArrayList<>();
        if (mVideoDb != null)
            videoList = mVideoDb.quaryVideoForNative(1);
        return videoList.size() > 0 ? videoList.get(0) : null;
    }

    @Override
    public List<String> getShowNameOfVideo() {

        return mVideoDb != null ? mVideoDb.quaryVideoNameForShow() : null;
    }

    @Override
    public List<String> getVideoIds() {
        return mVideoDb != null ? mVideoDb.quaryMd5() : null;
    }

    @Override
    public void addVideoFormSDCard(Video video) {
        if (mVideoDb != null)
            mVideoDb.insertVideoFormSDCard(video);
    }

    @Override
    public List<String> getVideoNames() {
        return mVideoDb != null ? mVideoDb.quaryVideoNames() : null;
    }

    @Override
    public List<String> getVideoUrls() {
        return mVideoDb != null ? mVideoDb.quaryVideoUrls() : null;
    }

    @Override
    public int getVideoUploadProgress(String videoId) {
        return mVideoDb != null ? mVideoDb.quaryVideoUploadProgress(videoId) : 0;
    }

    @Override
    public void updataVideoStatus(String name, int status) {
        if (mVideoDb != null)
            mVideoDb.updateVideoUploadStatus(name, status);
    }

    @Override
    public boolean isVideoExist(String videoMd5) {
        // Returns false straight away when no database is open.
        return mVideoDb != null && mVideoDb.isExist(videoMd5);
    }

    @Override
    public void initVideoDB(Context context) {
        // Replaces any earlier helper without closing it, so call release before initializing
        // again.
        mVideoDb = new VideoDb(context);
        // opening the database once creates or upgrades it
        mVideoDb.getVideoDbHelper(context).getReadableDatabase();
    }

    @Override
    public List<Video> getUnFinishVideoList() {
        return mVideoDb != null ? mVideoDb.getUnFinishVideoList() : null;
    }

    @Override
    public void release() {
        // Closing and nulling the helper turns every later call into a no-op until initVideoDB
        // runs again.
        if (mVideoDb != null) {
            mVideoDb.closeDb();
            mVideoDb = null;
        }
    }


}
