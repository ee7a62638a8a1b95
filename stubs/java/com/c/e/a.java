/*
 * Stand-in for the Qiniu resumable-upload client (no registry serves this version), under the
 * names the upload code calls. It speaks the resumable protocol (mkblk, bput, mkfile) to the
 * upload host of Conf, which points at the app's server.
 */
package com.c.e;

/** Upload events: progress, a finished block, success, failure. */
public class a {
    public void onProcess(long current, long total) {
    }

    public void onBlockSuccess(com.c.d.b.a block) {
    }

    public void onSuccess(e ret) {
    }

    public void onFailure(b ret) {
    }
}
