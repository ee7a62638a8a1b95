/*
 * Static Android helpers with no state: screen units, storage and network checks, the soft
 * keyboard, and reading a video's duration or saving a thumbnail frame.
 */
package com.ZaldaTo.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class AndroidUtils {

    /**
     * The added 0.5 rounds positive values to the nearest pixel. For example, 10 dip at density
     * 1.5 gives 15.5, cast to 15, and 3 dip gives 5.0, cast to 5.
     */
    public static int dip2px(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * A null view or a missing input service returns without hiding anything.
     */
    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isConnect(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Gives null when there is no ConnectivityManager or no active network, which both callers
     * treat as not connected.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** Duration of a media file in milliseconds; 0 when it cannot be read. */
    public static long getMediaDurationTime(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // A bad path or a non-numeric duration throws a RuntimeException, which is caught
            // below and returned as 0; release runs in finally either way.
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }

    /**
     * Saves a frame of the video beside it, as the video's name with ".jpg", and returns that path;
     * null when no frame can be read.
     */
    public static String getVideoThumbnail(String videoPath) {
        if (videoPath == null) {
            return null;
        }
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            return null;
        }
        // The pattern strips only the last extension and never a dot in a folder name:
        // "/a.b/v.mp4" and "/a.b/v" both become "/a.b/v.jpg". An existing file at that path is
        // overwritten.
        File thumb = new File(videoPath.replaceFirst("\\.[^./]*$", "") + ".jpg");
        try (OutputStream out = new FileOutputStream(thumb)) {
            // The frame is written as JPEG at quality 80.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return thumb.getPath();
        } catch (IOException e) {
            LogUtils.w(LogUtils.getStackTraceString(e));
            return null;
        }
    }
}
