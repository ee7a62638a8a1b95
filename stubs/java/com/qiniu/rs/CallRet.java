/*
 * Stand-in for the Qiniu resumable-upload client (no registry serves this version), with only the
 * members the upload code calls, under names of its own. It speaks the resumable protocol (mkblk,
 * bput, mkfile) to the upload host of Conf, which points at the app's server.
 */
package com.qiniu.rs;

/** The answer to one request: HTTP status (0 for no answer), request id, body or exception. */
public class CallRet {
    protected final int statusCode;
    protected final String reqId;
    protected final String response;
    protected final Exception exception;

    public CallRet(int statusCode, String reqId, String response) {
        this.statusCode = statusCode;
        this.reqId = reqId;
        this.response = response;
        this.exception = null;
    }

    public CallRet(int statusCode, String reqId, Exception exception) {
        this.statusCode = statusCode;
        this.reqId = reqId;
        this.response = null;
        this.exception = exception;
    }

    public CallRet(CallRet other) {
        this.statusCode = other.statusCode;
        this.reqId = other.reqId;
        this.response = other.response;
        this.exception = other.exception;
    }

    /** Whether the server accepted the request. */
    public boolean isOk() {
        return statusCode == 200;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getResponse() {
        return response;
    }

    @Override
    public String toString() {
        return "{status=" + statusCode + ", reqId=" + reqId + ", response=" + response
                + (exception == null ? "" : ", exception=" + exception) + "}";
    }
}
