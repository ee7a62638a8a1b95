/*
 * A mutable bean for one row of the video table, filled field by field by VideoDb.toVideo and by
 * RecPlay.updateDB after a recording ends.
 */
package com.ZaldaTo.common;

/**
 * One recorded video as the database keeps it: file, names, upload state and share link.
 */
public class Video {
    /**
     * The file's MD5 from RecPlay.updateDB; VideoDb stores "0" when it is null, so all rows not
     * yet finished share the id "0".
     */
    private String videoId;
    private String videoName;
    private String videoNewName;
    /**
     * The local file path, stored as column "path"; updateDbWithRecorded and updateDbBeforeUpload
     * find their row by it.
     */
    private String videoUrl;
    /**
     * Path of the ".jpg" thumbnail saved beside the video, or null when no frame could be read.
     */
    private String videoIconUrl;
    private String videoShareUrl;
    private String videoTitle;
    private String videoDesc;
    private String tag;
    private String tagName;
    private String cid;
    private int ownerId;
    /**
     * Upload state written by VideoDb.updateVideoUploadStatus; updateDbWithRecorded writes it only
     * when it is not 0.
     */
    private int shareType;
    /**
     * Stored as given by updateDbWithUpload, and 0 until an upload reports.
     */
    private int uploadProgress;
    /**
     * 1 for rows from insertVideoFromRecord, 0 for rows from insertVideoFormSDCard.
     */
    private int recordType;
    /**
     * Milliseconds; when it is 0 or below, VideoDb writes the current time on insert. Lists are
     * sorted newest first by it.
     */
    private long date;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoNewName() {
        return videoNewName;
    }

    public void setVideoNewName(String videoNewName) {
        this.videoNewName = videoNewName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoIconUrl() {
        return videoIconUrl;
    }

    public void setVideoIconUrl(String videoIconUrl) {
        this.videoIconUrl = videoIconUrl;
    }

    public String getVideoShareUrl() {
        return videoShareUrl;
    }

    public void setVideoShareUrl(String videoShareUrl) {
        this.videoShareUrl = videoShareUrl;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoDesc() {
        return videoDesc;
    }

    public void setVideoDesc(String videoDesc) {
        this.videoDesc = videoDesc;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public int getUploadProgress() {
        return uploadProgress;
    }

    public void setUploadProgress(int uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    @Override
    public String toString() {
        return "Video [videoId=" + videoId + ", videoName=" + videoName + ", videoUrl=" + videoUrl
                + ", shareType=" + shareType + ", uploadProgress=" + uploadProgress + ", videoShareUrl=" + videoShareUrl + "]";
    }
}
