/*
 * Stand-in for the Qiniu resumable-upload client (no registry serves this version), with only the
 * members the upload code calls, under names of its own. It speaks the resumable protocol (mkblk,
 * bput, mkfile) to the upload host of Conf, which points at the app's server.
 */
package com.qiniu.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

/** The file being uploaded, read block by block. */
public class RandomAccessInput {
    private final RandomAccessFile file;

    private RandomAccessInput(RandomAccessFile file) {
        this.file = file;
    }

    public static RandomAccessInput fromFile(File f) throws FileNotFoundException {
        return new RandomAccessInput(new RandomAccessFile(f, "r"));
    }

    public long length() {
        try {
            return file.length();
        } catch (IOException e) {
            return 0;
        }
    }

    public void seek(long position) throws IOException {
        file.seek(position);
    }

    /** Reads the next size bytes as one block. */
    public Block readBlock(int size) throws IOException {
        byte[] data = new byte[size];
        file.readFully(data);
        return new Block(data);
    }

    public void close() {
        try {
            file.close();
        } catch (IOException ignored) {
        }
    }

    /** One block's bytes, handed out chunk by chunk. */
    public static class Block {
        private final byte[] data;
        private int position;

        Block(byte[] data) {
            this.data = data;
        }

        public byte[] nextChunk(int size) {
            byte[] chunk = Arrays.copyOfRange(data, position, Math.min(data.length, position + size));
            position += chunk.length;
            return chunk;
        }
    }
}
