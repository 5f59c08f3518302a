package meltevel.com.hundred_in_1;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "bluecap.imagez_.ricket_status";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 7;
  public static final String VERSION_NAME = "1.75";
  // Fields from build type: release
  public static final boolean ENABLED_TIMER_BASED_INTERSTITIAL_ADS = false;
  public static final boolean ENABLED_MULTI_CATEGORY_SPINNER = false;
  public static final boolean ENABLED_AUTOMATIC_LOAD_MORE = true;
  public static final int DEFAULT_RESULT_IN_PARSE_QUERY = 20;
  public static final boolean TESTING_BUILD = false;
  public static final boolean SHOW_INT_ADS = true;
  public static final boolean SHOW_ADS = true;
  public static final boolean CAT_GRID_ENABLE = false;
  public static final String REMOVE_ADS_SKU = "android.test.purchased";
  public static final String SHEET_ID = "YOUR_SHEET_ID";
  public static final String GOOGLE_ANALYTICS_ID = "YOUR_GOOGLE_ANALYTICS_ID";
  public static final String PARSE_APP_ID = "YOUR_PARSE_APP_ID";
  public static final String PARSE_API_URL = "http://localhost:1337/parse/";
  public static final String PARSE_CLIENT_KEY = "YOUR_PARSE_CLIENT_KEY";
  public static final String APPODEAL_ID = "YOUR_APPODEAL_APP_KEY";
  public static final String BANNER_AD_ID = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
  public static final String INTERSTITIAL_AD_ID = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
  public static final String MOPUB_BANNER_AD_ID = "YOUR_MOPUB_BANNER_AD_UNIT_ID";
  public static final String MOPUB_INTERSTITIAL_AD_ID = "YOUR_MOPUB_INTERSTITIAL_AD_UNIT_ID";
  public static final String IAP_KEY = "YOUR_IAP_LICENSE_KEY";
  public static final boolean LOGIN_ENABLED = false;
}
