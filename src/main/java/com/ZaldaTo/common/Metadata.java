/*
 * Holds one named event and its value, stamped with the wall-clock milliseconds at construction
 * rather than at upload.
 */
package com.ZaldaTo.common;

/**
 * One event recorded during a recording, sent with the video's upload.
 */
public class Metadata {
    private final String name;
    private final Object value;
    private final long time;

    public Metadata(String name, Object value) {
        this.name = name;
        this.value = value;
        this.time = System.currentTimeMillis();
    }
}
