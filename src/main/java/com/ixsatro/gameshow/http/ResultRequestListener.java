/*
 * Adapts a Volley string request into one ResultCallback call carrying a typed Result. A non-empty
 * response is parsed into the given result class; empty text or a parse error is logged and
 * replaced by a fresh instance holding UNKNOWN_ERROR. On a transport error, a fresh instance gets
 * the HTTP status if there is a reply, else NETWORK_ERROR. Each event calls the callback once when
 * one is set, with null if the class cannot be instantiated.
 */
package com.ixsatro.gameshow.http;

import android.text.TextUtils;

import com.ZaldaTo.common.utils.LogUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixsatro.gameshow.http.rs.Result;
import com.ixsatro.gameshow.tools.JsonUtils;

/**
 * 网络请求监听器
 *
 * @param <T> 模块返回的数据类型
 */
class ResultRequestListener<T, V extends Result<T>> implements Response.ErrorListener, Response.Listener<String> {

    private static final String TAG = ResultRequestListener.class
            .getSimpleName();

    private ResultCallback<V> callback;
    private Class<V> resultClass;

    public ResultRequestListener(Class<V> clz,
                                 ResultCallback<V> callback) {
        this.resultClass = clz;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        V result = null;
        try {
            if (!TextUtils.isEmpty(response)) {
                result = JsonUtils.fromJson(response, resultClass);
            } else {
                // Throwing sends the empty case through the same logging and fallback as a parse
                // error.
                throw new Exception(resultClass.getName() + ": response is null");
            }
        } catch (Exception e) {
            LogUtils.e(TAG, resultClass.getName() + "\r\n" + LogUtils.getStackTraceString(e));

            result = null;
            try {
                // Needs an accessible no-argument constructor; if creating the instance fails,
                // result stays null and null is passed on.
                result = resultClass.newInstance();
                result.setResult_code(ResultCodes.UNKNOWN_ERROR);
            } catch (InstantiationException e1) {
                LogUtils.w(TAG, resultClass.getName() + "\r\n" + LogUtils.getStackTraceString(e1));
            } catch (IllegalAccessException e1) {
                LogUtils.w(TAG, resultClass.getName() + "\r\n" + LogUtils.getStackTraceString(e1));
            }
        }

        if (callback != null) {
            callback.onResult(result);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        V result = null;
        try {
            result = resultClass.newInstance();
            if (error.networkResponse != null) {
                // A 404 reply stores 404 as result_code, so Result.getMsg looks up code_404.
                result.setResult_code(error.networkResponse.statusCode);
            } else {
                result.setResult_code(ResultCodes.NETWORK_ERROR);
            }
        } catch (InstantiationException e) {
            LogUtils.w(TAG, LogUtils.getStackTraceString(e));
        } catch (IllegalAccessException e) {
            LogUtils.w(TAG, LogUtils.getStackTraceString(e));
        }

        if (callback != null) {
            callback.onResult(result);
        }
    }
}
