/*
 * An SQLite store with one table, video, holding one row per recording or found file.
 * getVideoDbHelper must be called first, because it creates the helper that every query, update
 * and closeDb uses. Rows are updated by path until the recording is finished and by video_id
 * afterwards. Lists come back newest first by date, then by insert order. Auto-recorded rows
 * (record_type 1) can be counted and pruned oldest first.
 */
package com.ZaldaTo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ZaldaTo.common.Video;
import com.ZaldaTo.share.ShareType;

import java.util.ArrayList;
import java.util.List;

/**
 * The video table. A row gets its video id (the file's MD5) when the recording is finished;
 * until then the id is "0". Recorded rows are "auto" (1) until marked as hand recordings.
 */
public class VideoDb {
    private static final String DB_NAME = "recplay_video.db";
    private static final String TABLE = "video";
    /**
     * toVideo reads the cursor by these positions, so a column added here must be read there at
     * the same index.
     */
    private static final String[] COLUMNS = {"video_id", "name", "path", "icon", "share_url", "title",
            "description", "tag", "tag_name", "cid", "owner_id", "share_type", "upload_progress", "record_type", "date"};

    private VideoDbHelper mHelper;

    /**
     * The helper is created in getVideoDbHelper, not here.
     */
    public VideoDb(Context context) {
    }

    static class VideoDbHelper extends SQLiteOpenHelper {
        VideoDbHelper(Context context) {
            // Schema version 1; onUpgrade is empty, so raising the version changes no table.
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // _id autoincrements and breaks ties between equal dates; the three state columns
            // default to 0.
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, video_id TEXT, name TEXT,"
                    + " path TEXT, icon TEXT, share_url TEXT, title TEXT, description TEXT, tag TEXT, tag_name TEXT,"
                    + " cid TEXT, owner_id INTEGER, share_type INTEGER DEFAULT 0, upload_progress INTEGER DEFAULT 0,"
                    + " record_type INTEGER DEFAULT 0, date INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public synchronized VideoDbHelper getVideoDbHelper(Context context) {
        if (mHelper == null) {
            // The helper keeps the application context, so it does not hold on to an activity.
            mHelper = new VideoDbHelper(context.getApplicationContext());
        }
        return mHelper;
    }

    public void closeDb() {
        // Closes the shared helper; the next db() call reopens the database through
        // getWritableDatabase.
        mHelper.close();
    }

    private SQLiteDatabase db() {
        // The helper opens the database on the first call and returns the same open database
        // afterwards.
        return mHelper.getWritableDatabase();
    }

    private static ContentValues values(Video video, int recordType) {
        ContentValues cv = new ContentValues();
        // A null id is stored as "0", the marker that all unfinished rows share.
        cv.put("video_id", video.getVideoId() == null ? "0" : video.getVideoId());
        cv.put("name", video.getVideoName());
        cv.put("path", video.getVideoUrl());
        cv.put("icon", video.getVideoIconUrl());
        cv.put("share_url", video.getVideoShareUrl());
        cv.put("title", video.getVideoTitle());
        cv.put("description", video.getVideoDesc());
        cv.put("tag", video.getTag());
        cv.put("tag_name", video.getTagName());
        cv.put("cid", video.getCid());
        cv.put("owner_id", video.getOwnerId());
        cv.put("share_type", video.getShareType());
        cv.put("upload_progress", video.getUploadProgress());
        cv.put("record_type", recordType);
        // A date of 0 or less is replaced with the current time, so new rows sort first.
        cv.put("date", video.getDate() > 0 ? video.getDate() : System.currentTimeMillis());
        return cv;
    }

    private static Video toVideo(Cursor c) {
        Video v = new Video();
        // These indexes follow the order of COLUMNS.
        v.setVideoId(c.getString(0));
        v.setVideoName(c.getString(1));
        v.setVideoUrl(c.getString(2));
        v.setVideoIconUrl(c.getString(3));
        v.setVideoShareUrl(c.getString(4));
        v.setVideoTitle(c.getString(5));
        v.setVideoDesc(c.getString(6));
        v.setTag(c.getString(7));
        v.setTagName(c.getString(8));
        v.setCid(c.getString(9));
        v.setOwnerId(c.getInt(10));
        v.setShareType(c.getInt(11));
        v.setUploadProgress(c.getInt(12));
        v.setRecordType(c.getInt(13));
        v.setDate(c.getLong(14));
        return v;
    }

    private List<Video> query(String where, String[] args, String limit) {
        List<Video> list = new ArrayList<>();
        // The newest date comes first, and on equal dates the later insert comes first. limit is
        // an SQL LIMIT string, with null meaning no limit.
        try (Cursor c = db().query(TABLE, COLUMNS, where, args, null, null, "date DESC, _id DESC", limit)) {
            while (c.moveToNext()) {
                list.add(toVideo(c));
            }
        }
        return list;
    }

    private List<String> column(String column) {
        List<String> list = new ArrayList<>();
        try (Cursor c = db().query(TABLE, new String[]{column}, null, null, null, null, "date DESC, _id DESC")) {
            while (c.moveToNext()) {
                list.add(c.getString(0));
            }
        }
        return list;
    }

    /**
     * Asks for at most one row, so when several match it returns the newest.
     */
    private Video first(String where, String... args) {
        List<Video> list = query(where, args, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** A recording the recorder has started: an auto-recorded row without id yet. */
    public void insertVideoFromRecord(Video video) {
        // record_type 1 marks the row as auto-recorded, so quaryVideoWithAutoRecord counts it and
        // deleteEarliestAutoVideo can prune it.
        db().insert(TABLE, null, values(video, 1));
    }

    /** A video file found or renamed on the storage. */
    public void insertVideoFormSDCard(Video video) {
        // record_type 0, so deleteEarliestAutoVideo never deletes this row.
        db().insert(TABLE, null, values(video, 0));
    }

    /** The finished recording gets its id and thumbnail; a video to upload, its title, game and tags. */
    public void updateDbWithRecorded(Video video) {
        ContentValues cv = new ContentValues();
        // video_id and icon are always written, even when null. The other columns change only when
        // their value is set, so a partly filled Video does not clear them.
        cv.put("video_id", video.getVideoId() == null ? "0" : video.getVideoId());
        cv.put("icon", video.getVideoIconUrl());
        if (video.getVideoName() != null) {
            cv.put("name", video.getVideoName());
        }
        // share_type 0 is skipped, so this method cannot set a row back to 0;
        // updateVideoUploadStatus can.
        if (video.getShareType() != 0) {
            cv.put("share_type", video.getShareType());
        }
        if (video.getVideoShareUrl() != null) {
            cv.put("share_url", video.getVideoShareUrl());
        }
        // A title brings the whole upload form with it: description, game id, tags and owner are
        // written too, even when null.
        if (video.getVideoTitle() != null) {
            cv.put("title", video.getVideoTitle());
            cv.put("description", video.getVideoDesc());
            cv.put("cid", video.getCid());
            cv.put("tag", video.getTag());
            cv.put("tag_name", video.getTagName());
            cv.put("owner_id", video.getOwnerId());
        }
        // Matches by path, so every row with that path is updated.
        db().update(TABLE, cv, "path=?", new String[]{video.getVideoUrl()});
    }

    public void updateDbBeforeUpload(String videoId, String videoName, String videoPath, String thumbnailUrl,
                                     String description, String shareUrl) {
        ContentValues cv = new ContentValues();
        cv.put("video_id", videoId);
        cv.put("name", videoName);
        cv.put("icon", thumbnailUrl);
        cv.put("description", description);
        cv.put("share_url", shareUrl);
        // Matches by path and overwrites all five fields, nulls included.
        db().update(TABLE, cv, "path=?", new String[]{videoPath});
    }

    public void updateDbForShareUrl(String videoId, String shareUrl) {
        ContentValues cv = new ContentValues();
        cv.put("share_url", shareUrl);
        // Unfinished rows all share the id "0", so an update by "0" touches every one of them.
        db().update(TABLE, cv, "video_id=?", new String[]{videoId});
    }

    public void updateDbWithUpload(String videoId, int progress) {
        ContentValues cv = new ContentValues();
        cv.put("upload_progress", progress);
        // The progress is stored as given; nothing here limits its range.
        db().update(TABLE, cv, "video_id=?", new String[]{videoId});
    }

    public void updateVideoUploadStatus(String videoId, int status) {
        ContentValues cv = new ContentValues();
        cv.put("share_type", status);
        db().update(TABLE, cv, "video_id=?", new String[]{videoId});
    }

    /** Renames the row found by its video id or its path. */
    public void updataVideoWithRename(String videoIdOrPath, String newName) {
        ContentValues cv = new ContentValues();
        cv.put("name", newName);
        // The same string is compared with both columns, so every row whose id or whose path
        // equals it is renamed.
        db().update(TABLE, cv, "video_id=? OR path=?", new String[]{videoIdOrPath, videoIdOrPath});
    }

    public void updateVideoWithHandRecord(String recordType) {
        ContentValues cv = new ContentValues();
        // There is no where clause, so every row gets this record_type. A non-numeric string
        // throws NumberFormatException before anything is written.
        cv.put("record_type", Integer.parseInt(recordType));
        db().update(TABLE, cv, null, null);
    }

    public void deleteDb(String videoId) {
        // Deleting by id "0" removes every unfinished row.
        db().delete(TABLE, "video_id=?", new String[]{videoId});
    }

    public void deleteDbByPath(String videoPath) {
        db().delete(TABLE, "path=?", new String[]{videoPath});
    }

    /** Deletes the oldest auto-recorded rows and returns their file paths. */
    public List<String> deleteEarliestAutoVideo(int number) {
        List<String> paths = new ArrayList<>();
        // Rows are taken oldest first by date, then by insert order. In SQLite a LIMIT of 0
        // selects none and a negative one selects every auto-recorded row.
        try (Cursor c = db().query(TABLE, new String[]{"_id", "path"}, "record_type=1", null, null, null,
                "date ASC, _id ASC", String.valueOf(number))) {
            while (c.moveToNext()) {
                // Each row is deleted by _id while the cursor stays open. The paths are returned
                // so the caller can remove the files, which this method leaves in place.
                db().delete(TABLE, "_id=?", new String[]{String.valueOf(c.getLong(0))});
                paths.add(c.getString(1));
            }
        }
        return paths;
    }

    public int quaryVideoWithAutoRecord() {
        try (Cursor c = db().rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE record_type=?", new String[]{"1"})) {
            // COUNT always yields one row; the 0 is only a fallback for when it does not.
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /** All videos, newest first; a limit above 0 keeps only that many. */
    public List<Video> quaryVideoForNative(int limit) {
        // For example, a limit of 5 gives the five newest rows.
        return query(null, null, limit > 0 ? String.valueOf(limit) : null);
    }

    public Video quaryVideoInfo(String videoId) {
        // When several rows share an id, the newest one is returned.
        return first("video_id=?", videoId);
    }

    public Video quaryVideoInfoWithPath(String videoPath) {
        return first("path=?", videoPath);
    }

    public String quaryVideoName(String videoPath) {
        Video video = quaryVideoInfoWithPath(videoPath);
        return video == null ? null : video.getVideoName();
    }

    public List<String> quaryVideoNameForShow() {
        // Gives the same list as quaryVideoNames: names newest first, with nulls included.
        return column("name");
    }

    public List<String> quaryVideoNames() {
        return column("name");
    }

    public List<String> quaryVideoUrls() {
        return column("path");
    }

    public List<String> quaryMd5() {
        // Each unfinished row appears as "0", once per row.
        return column("video_id");
    }

    public int quaryVideoUploadProgress(String videoId) {
        Video video = quaryVideoInfo(videoId);
        // A missing row and a row with no progress both give 0.
        return video == null ? 0 : video.getUploadProgress();
    }

    public boolean isExist(String videoId) {
        return quaryVideoInfo(videoId) != null;
    }

    /** Uploads that were started and neither finished nor never begun. */
    public List<Video> getUnFinishVideoList() {
        // The two excluded states are bound as arguments; every row with any other share_type is
        // returned, newest first.
        return query("share_type NOT IN (?, ?)", new String[]{String.valueOf(ShareType.UNKNOW.value()),
                String.valueOf(ShareType.FINISH.value())}, null);
    }
}
