/*
 * Does the reflection lookup on every call, with no caching.
 */
package com.ixsatro.gameshow.tools;

import java.lang.reflect.Method;

/**
 * Reads a system property through android.os.SystemProperties, which the SDK hides.
 */
public class SystemPropertiesUtils {

    public static String getProperties(String key, String defaultValue) {
        // Any failure, such as a missing class or method or a call that throws, returns
        // defaultValue instead of an exception.
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
