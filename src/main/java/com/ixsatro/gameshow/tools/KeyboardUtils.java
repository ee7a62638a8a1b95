/*
 * Only the view focused at call time is passed on; when nothing has focus, the common helper
 * receives null.
 */
package com.ixsatro.gameshow.tools;

import android.app.Activity;

import com.ZaldaTo.common.utils.AndroidUtils;

public class KeyboardUtils {

    /** Hides the soft keyboard of the activity's focused view. */
    public static void hideKeyboard(Activity activity) {
        AndroidUtils.hideKeyboard(activity.getCurrentFocus());
    }
}
