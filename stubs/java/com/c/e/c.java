/*
 * Stand-in for the Qiniu resumable-upload client (no registry serves this version), under the
 * names the upload code calls. It speaks the resumable protocol (mkblk, bput, mkfile) to the
 * upload host of Conf, which points at the app's server.
 */
package com.c.e;

import org.json.JSONException;
import org.json.JSONObject;

/** The answer to a chunk: the block's context so far, its CRC32, the next offset and host. */
public class c extends b {
    private String ctx;
    private long crc32;
    private long offset;
    private String host;

    public c(b ret) {
        super(ret);
        if (ret.b() && ret.d() != null) {
            try {
                JSONObject json = new JSONObject(ret.d());
                ctx = json.optString("ctx");
                crc32 = json.optLong("crc32");
                offset = json.optLong("offset");
                host = json.optString("host");
            } catch (JSONException e) {
                ctx = null;
            }
        }
    }

    public c(int statusCode, String reqId, String response) {
        super(statusCode, reqId, response);
    }

    public c(int statusCode, Exception e) {
        super(statusCode, "", e);
    }

    @Override
    public boolean b() {
        return super.b() && ctx != null && !ctx.isEmpty();
    }

    public String g() {
        return ctx;
    }

    public long h() {
        return offset;
    }

    public String i() {
        return host;
    }

    public long j() {
        return crc32;
    }
}
