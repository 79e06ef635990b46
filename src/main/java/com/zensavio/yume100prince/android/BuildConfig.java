package com.zensavio.yume100prince.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.zensavio.yume100prince.android.bili";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "biliTs";
  public static final int VERSION_CODE = 916;
  public static final String VERSION_NAME = "5.34.0";
  public static final String FLAVOR_server = "ts";
  public static final String FLAVOR_channel = "bili";
}
