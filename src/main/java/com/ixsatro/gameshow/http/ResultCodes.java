/*
 * Holds the shared result codes and turns a code into localized text from a string resource named
 * "code_" plus the code, such as code_404.
 */
package com.ixsatro.gameshow.http;

import android.content.Context;
import android.content.res.Resources;

public class ResultCodes {
    public static final int NETWORK_ERROR = 99999;
    public static final int UNKNOWN_ERROR = 9999;

    public static final int SUCCESS = 1;

    public static String getErrorMessage(Context context, int resultCode) {
        String errorMessage = "unknown error";
        try {
            String codeName = "code_" + resultCode;
            // getIdentifier gives 0 for a missing name, and getString(0) then throws
            // NotFoundException, leaving the default text.
            errorMessage = String.format(context.getResources().getString(
                    context.getResources().getIdentifier(codeName, "string", context.getPackageName())));
        } catch (Resources.NotFoundException e) {
            // 没有对应的文案时使用默认信息
        }
        return errorMessage;
    }
}
