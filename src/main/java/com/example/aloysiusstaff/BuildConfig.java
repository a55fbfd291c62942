package com.example.aloysiusstaff;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
