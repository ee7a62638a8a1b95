/*
 * Turns a Volley string response or error into a typed Result and passes it to the callback.
 * onResponse parses the body into the class given at construction. onErrorResponse instead builds
 * a fresh instance of that class and sets a code on it. Failures are reported through the result
 * code instead of being thrown, and the callback gets null if the class cannot be instantiated.
 */
package com.ixsatro.gameshow.http;

import android.text.TextUtils;

import com.ZaldaTo.common.utils.LogUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixsatro.gameshow.http.rs.Result;
import com.ixsatro.gameshow.tools.HttpUtils;

class ResponseListener<T, V extends Result<T>> implements Response.Listener<String>, Response.ErrorListener {
    private final static String TAG = ResponseListener.class.getSimpleName();
    /**
     * Needs an accessible no-argument constructor, because newInstance() is the fallback whenever
     * parsing or the network fails.
     */
    private Class<V> clazz;
    private ResultCallback<V> callback;

    public ResponseListener(Class<V> clazz, ResultCallback<V> callback) {
        super();
        this.clazz = clazz;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        V result = null;
        try {
            // An empty body takes the same path as a parse failure and ends with code 9999.
            if (TextUtils.isEmpty(response)) {
                throw new Exception(clazz.getName() + ": response is null");
            }
            result = (V) HttpUtils.fromResponse(response, clazz);
        } catch (Exception e) {
            // 解析异常
            LogUtils.e(TAG, clazz.getName() + "\r\n" + LogUtils.getStackTraceString(e));
            try {
                result = clazz.newInstance();
                result.setResult_code(9999);
            } catch (InstantiationException e1) {
                LogUtils.w(TAG, clazz.getName() + "\r\n" + LogUtils.getStackTraceString(e1));
            } catch (IllegalAccessException e1) {
                LogUtils.w(TAG, clazz.getName() + "\r\n" + LogUtils.getStackTraceString(e1));
            }
        }
        if (callback != null)
            callback.onCallback(result);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        V result = null;
        try {
            result = clazz.newInstance();
            // 网络异常
            if (error.networkResponse != null) {
                // A reply that has an HTTP status passes it straight through, so a 404 becomes
                // result code 404. The code 99999 is set only when there is no network response at
                // all.
                result.setResult_code(error.networkResponse.statusCode);
            } else {
                result.setResult_code(99999);
            }
        } catch (InstantiationException e) {
            LogUtils.w(TAG, LogUtils.getStackTraceString(e));
        } catch (IllegalAccessException e) {
            LogUtils.w(TAG, LogUtils.getStackTraceString(e));
        }
        if (callback != null)
            callback.onCallback(result);
    }
}
