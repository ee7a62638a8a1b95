/*
 * Passes dip2px through to the shared common library's AndroidUtils.
 */
package com.ixsatro.gameshow.tools;

import android.content.Context;

public class AndroidUtils {

    public static int dip2px(Context context, int dip) {
        return com.ZaldaTo.common.utils.AndroidUtils.dip2px(context, dip);
    }
}
