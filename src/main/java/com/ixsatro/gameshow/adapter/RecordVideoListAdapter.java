/*
 * Binds a list of Video items to rows that show the name, a cached duration and the thumbnail file
 * when it exists. A row's buttons open a player or a rename or delete CommonDialog, or pass the
 * row to the ShareCallback. The dialogs report back through the caller's CommonDialog.Callback
 * with the row position, and deleteFile then removes the video from disk, the database and this
 * list. durationMap is static, so its cache is shared by every adapter.
 */
package com.ixsatro.gameshow.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZaldaTo.common.Video;
import com.ZaldaTo.common.utils.AndroidUtils;
import com.ZaldaTo.common.utils.LogUtils;
import com.ZaldaTo.core.RecPlay;
import com.ixsatro.gameshow.view.CommonDialog;
import com.ixsatro.rectools.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of the recorded videos: thumbnail, name and duration, with play, rename, delete and share.
 */
public class RecordVideoListAdapter extends BaseAdapter {
    /** Durations already read ("MM:SS"), by video path. */
    public static Map<String, String> durationMap = new HashMap<String, String>();

    private final Activity activity;
    /**
     * This is the caller's list itself, so a removal made by deleteFile is seen by the caller too.
     */
    private final List<Video> videos;
    private final CommonDialog.Callback dialogCallback;
    private final ShareCallback shareCallback;

    public interface ShareCallback {
        void jumpToShareActivity(int position, String path);
    }

    public RecordVideoListAdapter(Activity activity, String packageName, List<Video> videos,
                                  CommonDialog.Callback dialogCallback, ShareCallback shareCallback) {
        this.activity = activity;
        this.videos = videos;
        this.dialogCallback = dialogCallback;
        this.shareCallback = shareCallback;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Video getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reads the media duration once per path, divides it by 1000 to get whole seconds and formats
     * minutes and seconds; e.g. 125000 gives 125 s, shown as "02:05". Minutes are never split into
     * hours, so 3725 s shows as "62:05".
     */
    private static String duration(String path) {
        String text = durationMap.get(path);
        if (text == null) {
            long sec = AndroidUtils.getMediaDurationTime(path) / 1000;
            text = String.format("%02d:%02d", sec / 60, sec % 60);
            durationMap.put(path, text);
        }
        return text;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is rebound in full, including new listeners, so each button acts on this
        // row's current position and video.
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.record_video_list_item, parent, false);
        final Video video = getItem(position);
        ((TextView) view.findViewById(R.id.video_name)).setText(video.getVideoName());
        ((TextView) view.findViewById(R.id.video_duration)).setText(duration(video.getVideoUrl()));
        ImageView image = (ImageView) view.findViewById(R.id.video_image);
        String icon = video.getVideoIconUrl();
        // A missing thumbnail file falls back to the default icon. An existing one is decoded at
        // full size on every bind.
        if (icon != null && new File(icon).exists()) {
            image.setImageBitmap(BitmapFactory.decodeFile(icon));
        } else {
            image.setImageResource(R.drawable.default_icon);
        }
        View.OnClickListener play = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play(video);
            }
        };
        image.setOnClickListener(play);
        view.findViewById(R.id.play_btn).setOnClickListener(play);
        view.findViewById(R.id.rename_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rename passes true and the file name with its extension, while delete below
                // passes false and the display name.
                new CommonDialog(activity, true, position, dialogCallback, new File(video.getVideoUrl()).getName()).show();
            }
        });
        view.findViewById(R.id.delete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CommonDialog(activity, false, position, dialogCallback, video.getVideoName()).show();
            }
        });
        view.findViewById(R.id.share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareCallback.jumpToShareActivity(position, video.getVideoUrl());
            }
        });
        return view;
    }

    /**
     * Asks any app that views video/mp4 to open the file. If no such app is installed, the
     * exception is only logged and nothing is shown.
     */
    private void play(Video video) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(video.getVideoUrl())), "video/mp4");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.w(LogUtils.getStackTraceString(e));
        }
    }

    /** Deletes the video's file, its thumbnail and its row, and drops it from the list. */
    public void deleteFile(int position) {
        // Removal from the list comes first, so an out-of-range position throws before any file is
        // touched.
        Video video = videos.remove(position);
        String path = video.getVideoUrl();
        new File(path).delete();
        // The thumbnail is taken to be <video name>.jpg in the same folder as the video file.
        new File(new File(path).getParent(), video.getVideoName() + ".jpg").delete();
        // Dropping the cached duration keeps a later file at the same path from showing the old
        // length.
        durationMap.remove(path);
        RecPlay.getSdkDbManager().deleteAndUpdateDbByPath(path);
        notifyDataSetChanged();
    }
}
