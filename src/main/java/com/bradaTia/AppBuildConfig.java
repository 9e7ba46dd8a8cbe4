/*
 * Compile-time constants for a release build: debugging off, the application id, the build type,
 * and the version code and name.
 */
package com.bradaTia;

public final class AppBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.xvappeye.android";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "2.0.3";
}
