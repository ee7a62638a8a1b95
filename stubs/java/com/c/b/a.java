/*
 * Stand-in for the Qiniu resumable-upload client (no registry serves this version), under the
 * names the upload code calls. It speaks the resumable protocol (mkblk, bput, mkfile) to the
 * upload host of Conf, which points at the app's server.
 */
package com.c.b;

import com.qiniu.conf.Conf;

/** Upload settings: chunk size, retry count, and the message of a cancelled request. */
public class a {
    public static final int h = Conf.CHUNK_SIZE;
    public static final int k = 3;
    public static final String o = "upload cancelled";
}
