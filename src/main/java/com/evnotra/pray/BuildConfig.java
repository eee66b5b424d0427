package com.evnotra.pray;

/**
 * 注意:这是一个自动生成文件
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final int EVN = Integer.parseInt("3");
  public static final boolean LOG_DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.evnotra.pray";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "qq";
  public static final int VERSION_CODE = 17080401;
  public static final String VERSION_NAME = "1.0.0";
}
