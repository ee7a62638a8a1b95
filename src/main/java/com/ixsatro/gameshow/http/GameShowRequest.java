/*
 * Builds a Volley request whose form parameters are a filtered copy of the caller's map and sends
 * it without caching. The raw response text goes to the listener, which Volley also holds as the
 * error listener. No JSON parsing happens here; the T and V types only tie the request to its
 * listener.
 */
package com.ixsatro.gameshow.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.ixsatro.gameshow.http.rs.Result;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A form request to the app's server whose body text goes to a ResultRequestListener. Null
 * parameter values are left out.
 */
public class GameShowRequest<T, V extends Result<T>> extends Request<String> {
    private final Map<String, String> params;
    private final ResultRequestListener<T, V> listener;

    public GameShowRequest(Context context, String url, Map<String, String> params, ResultRequestListener<T, V> listener) {
        // The default method is POST, for which Volley sends getParams as the form body.
        this(context, Method.POST, url, params, listener);
    }

    public GameShowRequest(Context context, int method, String url, Map<String, String> params,
                           ResultRequestListener<T, V> listener) {
        super(method, url, listener);
        this.listener = listener;
        // The map is copied at construction, so later changes to the caller's map are not sent.
        // Null values are dropped, so the form encoder never receives one.
        this.params = new HashMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    this.params.put(entry.getKey(), entry.getValue());
                }
            }
        }
        setShouldCache(false);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // The body is always decoded as UTF-8, whatever charset the response headers name.
        return Response.success(new String(response.data, StandardCharsets.UTF_8),
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
