/*
 * One Gson instance is shared by every call, and a null JSON string gives null.
 */
package com.ixsatro.gameshow.tools;

import com.google.gson.Gson;

public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static <V> V fromJson(String json, Class<V> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
