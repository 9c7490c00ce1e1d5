package com.dranonix.Easy7;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
