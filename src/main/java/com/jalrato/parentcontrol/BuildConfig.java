package com.jalrato.parentcontrol;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jalrato.parentcontrol";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 805110;
  public static final String VERSION_NAME = "8.5.11";
}
