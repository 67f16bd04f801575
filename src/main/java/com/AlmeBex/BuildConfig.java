package com.AlmeBex;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
