/*
 * Stand-in for the Umeng social SDK (sign-in and share services are not rebuilt): only the
 * members the app calls. Sign-in completes with a test identity, a share completes at once.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {
    /** The identity every sign-in here gets. */
    public static final String TEST_OPENID = "test-openid";
    public static final String TEST_NICK = "test user";

    private final String descriptor;
    private String shareContent;

    UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }

    public void setShareContent(String content) {
        shareContent = content;
    }

    public String getShareContent() {
        return shareContent;
    }

    /** Completes the share of the current content to the given service; with none, nothing is posted. */
    public void postShare(Context context, SHARE_MEDIA media, SocializeListeners.SnsPostListener listener) {
        if (media == null) {
            return;
        }
        listener.onStart();
        listener.onComplete(media, 200, new SocializeEntity(descriptor, shareContent));
    }

    /** Signs in to the service; the values carry the test identity's openid. */
    public void doOauthVerify(Context context, SHARE_MEDIA media, SocializeListeners.UMAuthListener listener) {
        listener.onStart(media);
        Bundle values = new Bundle();
        values.putString("openid", TEST_OPENID);
        values.putString("uid", TEST_OPENID);
        listener.onComplete(values, media);
    }

    /** The signed-in user's profile on the service. */
    public void getPlatformInfo(Context context, SHARE_MEDIA media, SocializeListeners.UMDataListener listener) {
        listener.onStart();
        Map<String, Object> info = new HashMap<>();
        info.put("openid", TEST_OPENID);
        info.put("screen_name", TEST_NICK);
        info.put("profile_image_url", "");
        info.put("gender", "男");
        listener.onComplete(200, info);
    }
}
