/*
 * Stand-in for the Qiniu resumable-upload client (no registry serves this version), under the
 * names the upload code calls. It speaks the resumable protocol (mkblk, bput, mkfile) to the
 * upload host of Conf, which points at the app's server.
 */
package com.qiniu.conf;

import com.ZaldaTo.common.Constants;

public class Conf {
    /** Size of one uploaded chunk (and of one part in the app's own chunked upload). */
    public static final int CHUNK_SIZE = 256 * 1024;
    public static final String UP_HOST = Constants.API_HOST + "/qiniu";
}
