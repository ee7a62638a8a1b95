/*
 * Stand-in for the Mozilla download-manager library (no registry serves it): the members the app
 * calls, handed on to the platform's android.app.DownloadManager.
 */
package com.mozillaonline.providers;

import android.app.ActivityThread;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

public class DownloadManager {
    private final android.app.DownloadManager platform;

    /**
     * Both arguments are ignored here and every call goes to the platform download service. The
     * Mozilla library instead keeps its own downloads provider, reached through the given
     * resolver.
     */
    public DownloadManager(ContentResolver resolver, String packageName) {
        platform = (android.app.DownloadManager) ActivityThread.currentApplication()
                .getSystemService(android.content.Context.DOWNLOAD_SERVICE);
    }

    public long enqueue(Request request) {
        return platform.enqueue(request.request);
    }

    /** Rows with the platform's columns, "status" and "local_uri" among them. */
    public Cursor query(Query query) {
        return platform.query(query.query);
    }

    public static class Request {
        final android.app.DownloadManager.Request request;

        public Request(Uri uri) {
            request = new android.app.DownloadManager.Request(uri);
        }

        public Request setTitle(CharSequence title) {
            request.setTitle(title);
            return this;
        }

        public Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            request.setDestinationInExternalPublicDir(dirType, subPath);
            return this;
        }

        public Request setMimeType(String mimeType) {
            request.setMimeType(mimeType);
            return this;
        }
    }

    public static class Query {
        final android.app.DownloadManager.Query query = new android.app.DownloadManager.Query();

        public Query setFilterById(long... ids) {
            query.setFilterById(ids);
            return this;
        }
    }
}
