package com.pritezo.fitcloud.sdk.core;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.pritezo.fitcloud.sdk.core";
  public static final String BUILD_TYPE = "release";
}
