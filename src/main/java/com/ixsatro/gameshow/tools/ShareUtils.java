/*
 * Sets the shared text on the social service for the com.umeng.share descriptor, then posts it to
 * the one chosen media. The caller's listener receives the outcome.
 */
package com.ixsatro.gameshow.tools;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class ShareUtils {

    /**
     * Shares an uploaded video's link, with its title and game, to one social service.
     */
    public static void shareUploadedVideo(Activity activity, SHARE_MEDIA media, String title, String videoPath,
                                          String gameName, String url, SocializeListeners.SnsPostListener listener) {
        UMSocialService service = UMServiceFactory.getUMSocialService("com.umeng.share");
        // E.g. game "Race", title "Lap" and url u give "【Race】Lap u".
        service.setShareContent("【" + gameName + "】" + title + " " + url);
        service.postShare(activity, media, listener);
    }
}
