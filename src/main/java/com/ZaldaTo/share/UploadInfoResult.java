/*
 * Holds the server's reply to an upload request, with the payload nested in result_data.
 */
package com.ZaldaTo.share;

import java.util.ArrayList;

/**
 * The server's answer to an upload request: 1 to upload (the parts it still needs, or the Qiniu
 * path with its token), 1061 when it already has the whole file.
 */
public class UploadInfoResult {
    private int result_code;
    private String result_mag;
    private UploadInfo result_data;

    static class UploadInfo {
        private ArrayList<String> chunks;
        private int use_qiniu;
        private String qiniu_token;
    }

    public int getResult_code() {
        return result_code;
    }

    public void setResult_code(int result_code) {
        this.result_code = result_code;
    }

    /**
     * Each accessor returns null or 0 when result_data is absent. A reply without a payload
     * therefore reads as no chunk list and no Qiniu upload.
     */
    public ArrayList<String> getChunks() {
        return result_data == null ? null : result_data.chunks;
    }

    /** 1 to upload through Qiniu, 0 for the server's own chunks. */
    public int useQiniu() {
        return result_data == null ? 0 : result_data.use_qiniu;
    }

    public String getQiniuToken() {
        return result_data == null ? null : result_data.qiniu_token;
    }
}
