/*
 * Stand-in for Tencent's QQ connect SDK (a sign-in service, not rebuilt): the one call the app
 * makes.
 */
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {
    private final String appId;

    private QQAuth(String appId) {
        this.appId = appId;
    }

    public static QQAuth createInstance(String appId, Context context) {
        return new QQAuth(appId);
    }
}
