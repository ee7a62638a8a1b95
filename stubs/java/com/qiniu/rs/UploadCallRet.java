/*
 * Stand-in for the Qiniu resumable-upload client (no registry serves this version), with only the
 * members the upload code calls, under names of its own. It speaks the resumable protocol (mkblk,
 * bput, mkfile) to the upload host of Conf, which points at the app's server.
 */
package com.qiniu.rs;

/** The answer to making the file from its blocks. */
public class UploadCallRet extends CallRet {
    public UploadCallRet(CallRet ret) {
        super(ret);
    }
}
