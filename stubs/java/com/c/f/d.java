/*
 * Stand-in for the Qiniu resumable-upload client (no registry serves this version), under the
 * names the upload code calls. It speaks the resumable protocol (mkblk, bput, mkfile) to the
 * upload host of Conf, which points at the app's server.
 */
package com.c.f;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

/** The file being uploaded, read block by block. */
public class d {
    private final RandomAccessFile file;

    private d(RandomAccessFile file) {
        this.file = file;
    }

    public static d a(File f) throws FileNotFoundException {
        return new d(new RandomAccessFile(f, "r"));
    }

    public long b() {
        try {
            return file.length();
        } catch (IOException e) {
            return 0;
        }
    }

    public void a(long position) throws IOException {
        file.seek(position);
    }

    /** Reads the next size bytes as one block. */
    public d_2 a(int size) throws IOException {
        byte[] data = new byte[size];
        file.readFully(data);
        return new d_2(data);
    }

    public void close() {
        try {
            file.close();
        } catch (IOException ignored) {
        }
    }

    /** One block's bytes, handed out chunk by chunk. */
    public static class d_2 {
        private final byte[] data;
        private int position;

        d_2(byte[] data) {
            this.data = data;
        }

        public byte[] a(int size) {
            byte[] chunk = Arrays.copyOfRange(data, position, Math.min(data.length, position + size));
            position += chunk.length;
            return chunk;
        }
    }
}
