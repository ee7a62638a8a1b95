/*
 * The file is streamed through MessageDigest in 8 KB blocks, so it is never held in memory whole,
 * and the 16-byte digest is then written out as hex.
 */
package com.ZaldaTo.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a file as 32 lower-case hex digits; null when the path is empty or unreadable.
 */
public class MD5Utils {

    public static String getFileMd5(String path) {
        // A directory or a missing file also gives null, before any stream is opened.
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xff and padding to two digits keeps every byte two characters
                // wide: byte -1 gives "ff" and byte 10 gives "0a", so the result is always 32
                // characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            LogUtils.w(LogUtils.getStackTraceString(e));
            return null;
        }
    }
}
