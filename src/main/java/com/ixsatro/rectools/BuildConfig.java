package com.ixsatro.rectools;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
