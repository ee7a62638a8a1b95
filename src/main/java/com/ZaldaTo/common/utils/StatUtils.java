/*
 * Static pass-throughs to MobclickAgent, so screens can record events and sessions without
 * importing the analytics library.
 */
package com.ZaldaTo.common.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Usage statistics, handed on to Umeng analytics.
 */
public class StatUtils {

    public static void onEvent(Context context, String eventId, String value) {
        MobclickAgent.onEvent(context, eventId, value);
    }

    /**
     * Meant to be paired with onPause in the same screen; both forward unchanged.
     */
    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }
}
