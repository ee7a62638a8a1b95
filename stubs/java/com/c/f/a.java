/*
 * Stand-in for the Qiniu resumable-upload client (no registry serves this version), under the
 * names the upload code calls. It speaks the resumable protocol (mkblk, bput, mkfile) to the
 * upload host of Conf, which points at the app's server.
 */
package com.c.f;

import java.util.zip.CRC32;

/** CRC32 of uploaded bytes. */
public class a {
    public static long a(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return crc.getValue();
    }
}
