package com.my.puncture_wala;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
