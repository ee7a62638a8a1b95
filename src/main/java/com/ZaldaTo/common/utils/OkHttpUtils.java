/*
 * A single OkHttpClient serves every request, so all calls share its connections and timeouts;
 * there are also helpers to fill a form body and decrypt server replies.
 */
package com.ZaldaTo.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ixsatro.gameshow.tools.AesCipher;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * One OkHttp client for the SDK's server calls.
 */
public class OkHttpUtils {
    public static final MediaType STREAM = MediaType.parse("application/octet-stream");

    private static final OkHttpClient CLIENT = new OkHttpClient();

    static {
        // Set in the static block, so the timeouts apply before any call can run: 15 seconds to
        // connect and 30 to read.
        CLIENT.setConnectTimeout(15, TimeUnit.SECONDS);
        CLIENT.setReadTimeout(30, TimeUnit.SECONDS);
    }

    /**
     * Runs on the calling thread and blocks until a response arrives or an IOException is thrown.
     */
    public static Response execute(Request request) throws IOException {
        return CLIENT.newCall(request).execute();
    }

    /** Adds each non-null parameter and each tag (as "tags[]") to the form. */
    public static void addParams(Context context, FormEncodingBuilder builder, Map<String, String> params, String[] tags) {
        // params must not be null, while tags may be. A repeated tag is added again, which gives
        // duplicate "tags[]" fields.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        if (tags != null) {
            for (String tag : tags) {
                builder.add("tags[]", tag);
            }
        }
    }

    /** The upload server's answers come encrypted with AesCipher's default key. */
    public static String DecString(String content) {
        // Null or empty content comes back unchanged, without calling AesCipher.
        return TextUtils.isEmpty(content) ? content : AesCipher.decrypt(AesCipher.DEFAULT_KEY, content);
    }
}
