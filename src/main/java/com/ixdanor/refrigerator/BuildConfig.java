package com.ixdanor.refrigerator;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
