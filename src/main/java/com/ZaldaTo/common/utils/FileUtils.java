/*
 * File helpers for shared storage: the crash-report folder, creating folders, copying an app asset
 * out, and writing a crash report under a time-based name.
 */
package com.ZaldaTo.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {

    /** Crash reports go here, one file per report. */
    public static String getErrorDir() {
        return Environment.getExternalStorageDirectory() + "/ixsatro/.error/";
    }

    public static boolean makeFolders(String path) {
        File folder = new File(path);
        // True when the folder already exists or was created; a plain file at that path gives
        // false.
        return folder.isDirectory() || folder.mkdirs();
    }

    /**
     * Copies an asset to destPath. A missing asset is logged and skipped.
     */
    public static boolean moveAssetsFile(Context context, String assetName, String destPath) {
        // The asset is opened before the destination, so a missing asset leaves no empty file
        // behind. A failure while writing leaves the partial copy and returns false.
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(destPath)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            LogUtils.w("asset " + assetName + " not copied: " + e.getMessage());
            return false;
        }
    }

    public static File writeErrorFile(StringBuffer content) {
        // The result is ignored: if the folder cannot be made, opening the file throws and null is
        // returned.
        makeFolders(getErrorDir());
        // Names have millisecond resolution, so two reports in the same millisecond share a name
        // and the later one replaces the earlier.
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        File file = new File(getErrorDir(), "error_" + name + ".log");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.toString().getBytes("UTF-8"));
            return file;
        } catch (IOException e) {
            LogUtils.e(LogUtils.getStackTraceString(e));
            return null;
        }
    }
}
