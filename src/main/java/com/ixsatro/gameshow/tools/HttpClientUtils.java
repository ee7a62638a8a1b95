/*
 * Creates a new DefaultHttpClient on each call, with 15 s connect and read timeouts.
 */
package com.ixsatro.gameshow.tools;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpClientUtils {
    private static final int TIMEOUT = 15000;

    public static HttpClient getHttpClient() {
        DefaultHttpClient client = new DefaultHttpClient();
        setTimeout(TIMEOUT, client.getParams());
        return client;
    }

    /**
     * Applies one value, in milliseconds, to both the connection timeout and the socket read
     * timeout.
     */
    public static void setTimeout(int timeout, HttpParams params) {
        HttpConnectionParams.setConnectionTimeout(params, timeout);
        HttpConnectionParams.setSoTimeout(params, timeout);
    }
}
