package com.raldera.shwehymns;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
