package com.pelsarel.claromusica.latam;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
