/*
 * Stand-in for the Umeng social SDK (sign-in and share services are not rebuilt): only the
 * members the app calls. Sign-in completes with a test identity, a share completes at once.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, SINA, WEIXIN, WEIXIN_CIRCLE
}
