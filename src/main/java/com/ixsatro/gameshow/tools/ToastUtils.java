/*
 * Forwards both toast methods to ToastUtil unchanged, so both show on the main thread for any
 * caller.
 */
package com.ixsatro.gameshow.tools;

import android.content.Context;

/**
 * The name the other screens use for ToastUtil.
 */
public class ToastUtils {

    public static void showToast(Context context, String text, int duration) {
        ToastUtil.showToast(context, text, duration);
    }

    public static void showToastResource(Context context, int resId, int duration) {
        ToastUtil.showToast(context, resId, duration);
    }
}
