/*
 * Stand-in for the Qiniu resumable-upload client (no registry serves this version), with only the
 * members the upload code calls, under names of its own. It speaks the resumable protocol (mkblk,
 * bput, mkfile) to the upload host of Conf, which points at the app's server.
 */
package com.qiniu.rs;

import org.json.JSONException;
import org.json.JSONObject;

/** The answer to a chunk: the block's context so far, its CRC32, the next offset and host. */
public class ChunkUploadCallRet extends CallRet {
    private String ctx;
    private long crc32;
    private long offset;
    private String host;

    public ChunkUploadCallRet(CallRet ret) {
        super(ret);
        if (ret.isOk() && ret.getResponse() != null) {
            try {
                JSONObject json = new JSONObject(ret.getResponse());
                ctx = json.optString("ctx");
                crc32 = json.optLong("crc32");
                offset = json.optLong("offset");
                host = json.optString("host");
            } catch (JSONException e) {
                ctx = null;
            }
        }
    }

    public ChunkUploadCallRet(int statusCode, String reqId, String response) {
        super(statusCode, reqId, response);
    }

    public ChunkUploadCallRet(int statusCode, Exception e) {
        super(statusCode, "", e);
    }

    @Override
    public boolean isOk() {
        return super.isOk() && ctx != null && !ctx.isEmpty();
    }

    public String getCtx() {
        return ctx;
    }

    public long getOffset() {
        return offset;
    }

    public String getHost() {
        return host;
    }

    public long getCrc32() {
        return crc32;
    }
}
