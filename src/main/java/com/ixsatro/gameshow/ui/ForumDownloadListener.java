package com.ixsatro.gameshow.ui;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.DownloadListener;
import android.widget.Toast;

import com.ixsatro.gameshow.tools.ToastUtils;
import com.ixsatro.rectools.R;

/**
 * Hands each WebView download to the system DownloadManager. The file goes into an "ixsatro"
 * folder of the public Download directory (newer systems refuse public folders of their own),
 * named after the URL's last path segment.
 */
class ForumDownloadListener implements DownloadListener {

    final RecForumActivity activity;

    ForumDownloadListener(RecForumActivity ra) {
        activity = ra;
    }

    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype, long contentLength) {
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setMimeType(mimetype);

        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "ixsatro/" + uri.getLastPathSegment());
        // The notification shows while the download runs and goes away when it finishes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        dm.enqueue(request);

        ToastUtils.showToast(activity, activity.getResources().getString(R.string.start_download), Toast.LENGTH_LONG);
    }

}
