/*
 * Toasts are shown on the main thread. A caller already on it shows the toast at once, and any
 * other caller posts the same work to a Handler on the main looper.
 */
package com.ixsatro.gameshow.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a toast from any thread.
 */
public class ToastUtil {

    public static void showToast(final Context context, final String text, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, duration).show();
                }
            });
        }
    }

    public static void showToast(Context context, int resId, int duration) {
        // The resource string is read on the caller's thread, before any posting.
        showToast(context, context.getString(resId), duration);
    }
}
