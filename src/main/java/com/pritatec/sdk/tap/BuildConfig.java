package com.pritatec.sdk.tap;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.pritatec.wdjk.tt";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tap";
  public static final int VERSION_CODE = 10001;
  public static final String VERSION_NAME = "1.0.1";
}
