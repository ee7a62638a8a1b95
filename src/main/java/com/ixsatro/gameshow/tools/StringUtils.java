/*
 * Small static string checks with no shared state; DecString hands its input to AesCipher.
 */
package com.ixsatro.gameshow.tools;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class StringUtils {
    /**
     * Matches eleven digits: a 1, then one of 3 to 9, then nine more. E.g. 13812345678 matches and
     * 12812345678 does not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * Decodes the caller app's key (AES with AesCipher's default key, Base64); null when absent.
     */
    public static String DecString(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        return AesCipher.decrypt(AesCipher.DEFAULT_KEY, content);
    }

    /** Length for the title limit: a character outside ASCII counts two. */
    public static int calcTextSize(String text) {
        // E.g. "ab中" counts 1 + 1 + 2 = 4, and a surrogate pair counts 4. A null text throws
        // NullPointerException.
        int size = 0;
        for (int i = 0; i < text.length(); i++) {
            size += text.charAt(i) < 128 ? 1 : 2;
        }
        return size;
    }

    public static boolean isMobile(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }
}
