package cn.com.obretec.xiaobilin;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.com.obretec.xiaobilin";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xiaobilin";
  public static final int VERSION_CODE = 310;
  public static final String VERSION_NAME = "5.3.9";
  // Site of this flavor build; the English site is "xiaobilin_en".
  public static final String siteid = "xiaobilin";
}
