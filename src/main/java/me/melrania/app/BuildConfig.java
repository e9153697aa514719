package me.melrania.app;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final Boolean GLOBAL = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "me.melrania.sampleclinic";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "sampleclinicCloud";
  public static final int VERSION_CODE = 29;
  public static final String VERSION_NAME = "1.2.6";
  public static final String FLAVOR_environment = "cloud";
  public static final String SERVER_URL = "https://cloud.service.example";
  public static final String SUBDOMAIN = "sampleclinic";
  public static final String FLAVOR_workspace = "sampleclinic";
}
