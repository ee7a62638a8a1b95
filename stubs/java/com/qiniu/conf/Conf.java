/*
 * Stand-in for the Qiniu resumable-upload client (no registry serves this version), with only the
 * members the upload code calls, under names of its own. It speaks the resumable protocol (mkblk,
 * bput, mkfile) to the upload host of Conf, which points at the app's server.
 */
package com.qiniu.conf;

import com.ZaldaTo.common.Constants;

public class Conf {
    /** Size of one uploaded chunk (and of one part in the app's own chunked upload). */
    public static final int CHUNK_SIZE = 256 * 1024;
    /** How many times a failed chunk or block is sent again. */
    public static final int RETRY_TIMES = 3;
    /** The message of a request cancelled before it was sent. */
    public static final String CANCELLED_MSG = "upload cancelled";
    public static final String UP_HOST = Constants.API_HOST + "/qiniu";
}
