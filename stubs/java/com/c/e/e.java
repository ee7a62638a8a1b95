/*
 * Stand-in for the Qiniu resumable-upload client (no registry serves this version), under the
 * names the upload code calls. It speaks the resumable protocol (mkblk, bput, mkfile) to the
 * upload host of Conf, which points at the app's server.
 */
package com.c.e;

/** The answer to making the file from its blocks. */
public class e extends b {
    public e(b ret) {
        super(ret);
    }
}
