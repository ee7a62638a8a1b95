/*
 * A server result whose data is the title and content text of a share.
 */
package com.ixsatro.gameshow.http.rs;

public class ActivityShareResult extends Result<ActivityShareResult.ShareContent> {

    /** The text of a share: its title and content. */
    public static class ShareContent {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
