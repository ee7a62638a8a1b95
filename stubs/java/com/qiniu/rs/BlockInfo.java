/*
 * Stand-in for the Qiniu resumable-upload client (no registry serves this version), with only the
 * members the upload code calls, under names of its own. It speaks the resumable protocol (mkblk,
 * bput, mkfile) to the upload host of Conf, which points at the app's server.
 */
package com.qiniu.rs;

/** One uploaded block: its index, the server's context for it, its size and CRC32. */
public class BlockInfo {
    private final int index;
    private final String ctx;
    private final int size;
    private final long crc32;

    public BlockInfo(int index, String ctx, int size, long crc32) {
        this.index = index;
        this.ctx = ctx;
        this.size = size;
        this.crc32 = crc32;
    }

    public int getIndex() {
        return index;
    }

    public String getCtx() {
        return ctx;
    }
}
