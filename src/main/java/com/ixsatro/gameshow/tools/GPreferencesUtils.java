/*
 * Routes every call to PreferencesUtils or AppPreferences and stores nothing itself.
 */
package com.ixsatro.gameshow.tools;

import android.content.Context;

import com.ZaldaTo.common.utils.PreferencesUtils;

/**
 * The share screen's settings: the agreement check and non-wifi uploads (the keys that
 * AppPreferences and ConnectionChangeReceiver read), and each video's form state.
 */
public class GPreferencesUtils {

    /**
     * String get and put pass straight through, so the keys and defaults are chosen by the caller.
     */
    public static String getString(Context context, String key, String defaultValue) {
        return PreferencesUtils.getString(context, key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        PreferencesUtils.putString(context, key, value);
    }

    /**
     * The agreement check is the same stored value as AppPreferences' share protocol flag, so
     * setting either one changes both.
     */
    public static boolean isSharePermission(Context context) {
        return AppPreferences.isShareProtocol(context);
    }

    public static void setSharePermission(Context context, boolean permission) {
        AppPreferences.setShareProtocol(context, permission);
    }

    public static boolean isNotWifiCanUpload(Context context) {
        return PreferencesUtils.getBoolean(context, "notwificanupload");
    }
}
