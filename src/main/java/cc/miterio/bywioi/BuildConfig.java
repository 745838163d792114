package cc.miterio.bywioi;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cc.miterio.byamy";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "amy";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "3.0.0";
}
