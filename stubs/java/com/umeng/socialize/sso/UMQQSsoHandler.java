/*
 * Stand-in for the Umeng social SDK (sign-in and share services are not rebuilt): only the
 * members the app calls. Sign-in completes with a test identity, a share completes at once.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler {
    private final String appId;

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
        this.appId = appId;
    }

    /**
     * Empty here, so nothing is registered; in the Umeng SDK this adds the QQ handler to its
     * social SDK.
     */
    public void addToSocialSDK() {
    }
}
