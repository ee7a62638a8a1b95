/*
 * A null list counts as empty, so callers need no separate null check.
 */
package com.ixsatro.gameshow.tools;

import java.util.List;

public class ArrayUtils {

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
