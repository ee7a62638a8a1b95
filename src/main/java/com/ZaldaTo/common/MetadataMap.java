/*
 * Each package name gets its own map from video MD5 to event list, created on first request and
 * kept for the life of the process.
 */
package com.ZaldaTo.common;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Metadata of each recorded video (by MD5), one map per package.
 */
public class MetadataMap {
    private static final Map<String, Map<String, List<Metadata>>> MAPS = new HashMap<>();

    /**
     * The outer HashMap is guarded by this lock, while the inner maps are concurrent so callers
     * may use them without it.
     */
    public static synchronized Map<String, List<Metadata>> getMap(String packageName) {
        Map<String, List<Metadata>> map = MAPS.get(packageName);
        if (map == null) {
            map = new ConcurrentHashMap<>();
            MAPS.put(packageName, map);
        }
        return map;
    }
}
