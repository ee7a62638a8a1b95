/*
 * Stand-in for the Qiniu resumable-upload client (no registry serves this version), with only the
 * members the upload code calls, under names of its own. It speaks the resumable protocol (mkblk,
 * bput, mkfile) to the upload host of Conf, which points at the app's server.
 */
package com.qiniu.rs;

/** Upload events: progress, a finished block, success, failure. */
public class UploadCallback {
    public void onProcess(long current, long total) {
    }

    public void onBlockSuccess(BlockInfo block) {
    }

    public void onSuccess(UploadCallRet ret) {
    }

    public void onFailure(CallRet ret) {
    }
}
