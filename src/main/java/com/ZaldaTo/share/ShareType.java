/*
 * Upload states with fixed integer codes that ShareManager writes to the video row and compares
 * against, so the numbers must not change.
 */
package com.ZaldaTo.share;

/**
 * Upload state of a video, stored in its database row.
 */
public enum ShareType {
    UNKNOW(0), PREING(1), STARTUPLOAD(2), PAUSE(3), ERROR(4), FINISH(5);

    private final int value;

    ShareType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
