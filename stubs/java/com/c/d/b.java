/*
 * Stand-in for the Qiniu resumable-upload client (no registry serves this version), under the
 * names the upload code calls. It speaks the resumable protocol (mkblk, bput, mkfile) to the
 * upload host of Conf, which points at the app's server.
 */
package com.c.d;

/** Uploaded blocks. */
public class b {

    /** One uploaded block: its index, the server's context for it, its size and CRC32. */
    public static class a {
        private final int index;
        private final String ctx;
        private final int size;
        private final long crc32;

        public a(int index, String ctx, int size, long crc32) {
            this.index = index;
            this.ctx = ctx;
            this.size = size;
            this.crc32 = crc32;
        }

        public int a() {
            return index;
        }

        public String b() {
            return ctx;
        }
    }
}
