/*
 * Builds a JSON message string through a setter chain. build() returns an empty message, each
 * setter fills one field and returns the same object so calls can be chained, and create()
 * serializes the result with Gson.
 */
package com.ZaldaTo.core;

import com.google.gson.Gson;

public class UnityMsgJsonBuiler {

    public UnityMsgJson build() {
        return new UnityMsgJson();
    }

    /**
     * Non-static inner class with a private constructor, so instances come only from an enclosing
     * builder's build().
     */
    public class UnityMsgJson {
        private String videoId;
        private int errCode;
        private String errMsg;
        private float progress;
        private String shareUrl;
        private int seconds;

        private UnityMsgJson() {

        }

        public UnityMsgJson setVideoId(String videoId) {
            this.videoId = videoId;
            return this;
        }

        public UnityMsgJson setErrCode(int errCode) {
            this.errCode = errCode;
            return this;
        }

        public UnityMsgJson setProgress(float progress) {
            this.progress = progress;
            return this;
        }

        public UnityMsgJson setErrMsg(String errMsg) {
            this.errMsg = errMsg;
            return this;
        }

        public UnityMsgJson setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
            return this;
        }


        public UnityMsgJson setSeconds(int time) {
            this.seconds = time;
            return this;
        }

        /**
         * Unset numeric fields appear as 0, while unset strings are left out, because Gson omits
         * null fields by default.
         */
        public String create() {
            return new Gson().toJson(this);
        }
    }
}
