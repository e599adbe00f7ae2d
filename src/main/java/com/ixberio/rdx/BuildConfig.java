package com.ixberio.rdx;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixberio.rdx";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.94";
  public static final String APOLLO = "https://api.example";
  public static final String APP_CLUSTER = "eu";
  public static final String APP_KEY = "YOUR_APP_KEY";
  public static final String ENVIRONMENT = "production";
  public static final String GRPC_ENDPOINT = "https://api.example";
}
