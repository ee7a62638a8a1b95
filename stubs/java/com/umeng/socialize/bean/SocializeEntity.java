/*
 * Stand-in for the Umeng social SDK (sign-in and share services are not rebuilt): only the
 * members the app calls. Sign-in completes with a test identity, a share completes at once.
 */
package com.umeng.socialize.bean;

/** What a completed share was: its service descriptor and content. */
public class SocializeEntity {
    private final String descriptor;
    private final String shareContent;

    public SocializeEntity(String descriptor, String shareContent) {
        this.descriptor = descriptor;
        this.shareContent = shareContent;
    }

    public String getDescriptor() {
        return descriptor;
    }

    public String getShareContent() {
        return shareContent;
    }
}
