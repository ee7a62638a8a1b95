/*
 * Starts downloads through the com.mozillaonline.providers DownloadManager, looks up a download's
 * status and local URI by its id, and registers or unregisters a receiver for download-complete
 * broadcasts. Each method builds its own DownloadManager from the context's ContentResolver and
 * package name, so nothing is kept between calls. The id returned by startDownload is the only
 * link between starting a download and the later queries.
 */
package com.ixsatro.gameshow.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.ZaldaTo.common.utils.LogUtils;
import com.mozillaonline.providers.DownloadManager;
import com.ixsatro.rectools.R;

public class DownloadUtils {

    private static final String TAG = DownloadUtils.class.getSimpleName();

    /**
     * Holds the title, description and URL for one download; only title and url affect the
     * request, and content appears only in toString.
     */
    public static class DownloadInfo {
        private String title;

        private String content;

        private String url;

        public DownloadInfo(String _title, String _content, String _url) {
            this.title = _title;
            this.content = _content;
            this.url = _url;
        }

        @Override
        public String toString() {
            return "DownloadInfo [title=" + title + ", content=" + content + ", url=" + url + "]";
        }
    }

    /**
     * 开始下载更新
     *
     * @param context
     *            应用上下文
     * @param downloadInfo
     *            下载文件的相关信息，包括：标题，描述，文件下载的地址
     * @return 下载任务ID，如果downloadInfo中的url为空则返回-1
     */
    public static long startDownload(final Context context, final DownloadInfo downloadInfo)
            throws IllegalArgumentException {
        // This runs before the URL check and dereferences downloadInfo, so a null argument throws
        // NullPointerException.
        LogUtils.d(TAG, "---------downloadInfo : " + downloadInfo.toString());
        // A null or empty URL returns -1 with no toast and no enqueue, so callers must check for
        // -1 before using the result as an id.
        if (TextUtils.isEmpty(downloadInfo.url)) {
            return -1;
        }

        // The toast is shown before enqueue, so it still appears if enqueue then throws.
        ToastUtils.showToast(context, "开始下载", Toast.LENGTH_LONG);
        final DownloadManager downloadManager = new DownloadManager(context.getContentResolver(), context.getPackageName());
        Uri uri = Uri.parse(downloadInfo.url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // Only a null title falls back to the string resource; an empty title is passed on as it
        // is.
        request.setTitle(downloadInfo.title == null ? context.getString(R.string.download_default_title)
                        : downloadInfo.title);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/");
        // The APK MIME type is set whatever the URL points to.
        request.setMimeType("application/vnd.android.package-archive");
        // The id assigned by enqueue is the key that getDownloadStatus and getDownloadLocalUri
        // filter on.
        return downloadManager.enqueue(request);
    }

    /**
     * 获取应用下载状态
     *
     * @param context
     * @param downloadId
     *            下载任务ID
     * @return 返回0,表示未知状态
     */
    public static int getDownloadStatus(Context context, long downloadId) {
        // Stays 0 when the query finds no row or throws SQLiteException, so 0 covers both
        // "unknown" and "lookup failed".
        int status = 0;
        final DownloadManager downloadManager = new DownloadManager(context.getContentResolver(), context.getPackageName());
        Cursor cursor = null;
        try {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            cursor = downloadManager.query(query);

            // The query filters on one id, so only the first row is read.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int columIndex = cursor.getColumnIndex("status");
                status = cursor.getInt(columIndex);
            }

        } catch (SQLiteException e) {
            LogUtils.e(LogUtils.getStackTraceString(e));
        } finally {
            // Closing in finally releases the cursor on both the success path and the
            // SQLiteException path.
            if (cursor != null) {
                cursor.close();
            }
        }

        return status;
    }

    /**
     * 获取应用下载文件所在的绝对路径
     *
     * @param context
     * @param downloadId
     *            ：下载任务的ID
     * @return 下载文件所在的绝对路径，如果不存在则返回null
     */
    public static String getDownloadLocalUri(Context context, long downloadId) {
        // Stays null when no row matches or the query throws SQLiteException.
        String filePath = null;
        final DownloadManager downloadManager = new DownloadManager(context.getContentResolver(), context.getPackageName());
        Cursor c = null;
        try {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            c = downloadManager.query(query);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                int columIndex = c.getColumnIndex("local_uri");
                // Returns the raw string stored in the local_uri column with no conversion to a
                // file path.
                filePath = c.getString(columIndex);
            }
        } catch (SQLiteException e) {
            LogUtils.e(LogUtils.getStackTraceString(e));
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return filePath;

    }

	/**
	 * 注册下载完成广播接受者
	 *
	 * @param broadcastReceiver
	 *            ：下载完成广播接受者
	 */
	public static void registerDownloadReceiver(Context context,
			BroadcastReceiver broadcastReceiver) {
		// The filter uses the platform android.app.DownloadManager action constant, not the
		// library DownloadManager class used to enqueue.
		context.registerReceiver(broadcastReceiver, new IntentFilter(
				android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

	/**
	 * 取消注册下载完成广播接受者
	 *
	 * @param broadcastReceiver
	 *            ：下载完成广播接受者
	 */
	public static void unregisterDownloadReceiver(Context context,
			BroadcastReceiver broadcastReceiver) {
		// The receiver must have been registered on this context first; the platform throws
		// IllegalArgumentException for a receiver that is not registered.
		context.unregisterReceiver(broadcastReceiver);
	}

}
