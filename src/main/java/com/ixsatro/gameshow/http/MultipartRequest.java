package com.ixsatro.gameshow.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.ixsatro.gameshow.http.rs.Result;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * A GameShowRequest that also carries files, keyed by form field name, for MultipartHttpStack to
 * send.
 */
public class MultipartRequest<T, V extends Result<T>> extends GameShowRequest<T, V> {
    private Map<String, File> files;

    public MultipartRequest(Context context, int method, String url, Map<String, String> params,
                            ResultRequestListener<T, V> listener) {
        super(context, method, url, params, listener);

    }

    public MultipartRequest(Context context, String url, Map<String, String> params,
                            ResultRequestListener<T, V> listener) {
        this(context, Method.POST, url, params, listener);
    }

    /**
     * Null or missing files are ignored, and a second file under the same key replaces the first.
     * The map is created on first use, so getFiles() may return null.
     */
    public void addFile(String key, File file) {
        if (file != null && file.exists()) {
            if (files == null) {
                files = new HashMap<String, File>();

            }

            files.put(key, file);
        }
    }

    public void setFiles(Map<String, File> files) {
        this.files = files;
    }

    public Map<String, File> getFiles() {
        return files;
    }

    @Override
    public String getParamsEncoding() {
        return super.getParamsEncoding();
    }

    // No fixed content type; the multipart entity supplies its own
    @Override
    public String getBodyContentType() {
        return null;
    }

    @Override
    public final Map<String, String> getParams() throws AuthFailureError {
        return super.getParams();
    }

}
