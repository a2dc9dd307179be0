package com.draralor.imk.lib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pelsarel.claromusica.latam";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "latam";
  public static final int VERSION_CODE = 1539;
  public static final String VERSION_NAME = "13.1.13";
  // Fields from default config.
  public static final String GitHash = "41eead9e07";
}
