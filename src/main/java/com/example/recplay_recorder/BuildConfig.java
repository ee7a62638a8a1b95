package com.example.recplay_recorder;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
