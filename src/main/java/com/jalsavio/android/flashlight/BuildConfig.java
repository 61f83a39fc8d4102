package com.jalsavio.android.flashlight;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
}
