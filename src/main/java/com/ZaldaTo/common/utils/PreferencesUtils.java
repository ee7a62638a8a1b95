/*
 * Every call opens the same private "recplay" preference file by name, so a value written by a put
 * method is seen by every getter with the same key and type.
 */
package com.ZaldaTo.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's one preference file. Getters without a default give false, 0 or null.
 */
public class PreferencesUtils {
    public static final String PREFERENCE_NAME = "recplay";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean putString(Context context, String key, String value) {
        // commit writes synchronously and returns whether the write succeeded, so a caller on the
        // main thread waits for the disk.
        return prefs(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key) {
        // With the null default, a missing key returns null.
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        // Reading a key that was stored as another type throws ClassCastException in
        // SharedPreferences.
        return prefs(context).getString(key, defaultValue);
    }

    public static boolean putInt(Context context, String key, int value) {
        return prefs(context).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key) {
        // A missing key gives 0, which cannot be told apart from a stored 0; use the
        // three-argument form when the difference matters.
        return getInt(context, key, 0);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static boolean putLong(Context context, String key, long value) {
        return prefs(context).edit().putLong(key, value).commit();
    }

    /**
     * There is no overload with a default; a missing key gives 0L.
     */
    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return prefs(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }
}
