/*
 * Sets up process-wide state when the app starts. onCreate registers the Parse subclasses, starts
 * the Parse client with a local datastore and an automatic anonymous user, and creates an empty
 * AdControl; it then sets up Facebook login, an Otto bus, the image loader and a notification
 * alarm. The static fields serve as globals for the rest of the app. initAdsPreference fills the
 * shared AdControl from the cached copy first and then from the server, posting the server result
 * on the bus. The AdManager and the analytics Tracker are built lazily the first time they are
 * requested.
 */
package meltevel.com.hundred_in_1;

import meltevel.com.hundred_in_1.Models.AdControl;
import meltevel.com.hundred_in_1.Models.Apps;
import meltevel.com.hundred_in_1.Models.Category;
import meltevel.com.hundred_in_1.Models.Comment;
import meltevel.com.hundred_in_1.Models.Iap;
import meltevel.com.hundred_in_1.Models.ImageToApprove;
import meltevel.com.hundred_in_1.Models.ParseSearchResult;
import meltevel.com.hundred_in_1.Utils.AdManager;
import meltevel.com.hundred_in_1.Utils.Utility;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.parse.DeleteCallback;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseFacebookUtils;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.squareup.otto.Bus;

import java.util.Arrays;
import java.util.List;

public class HundredIn1Application extends MultiDexApplication {

    /**
     * Assigned in onCreate; until then getContext returns null.
     */
    private static HundredIn1Application mAppContext;
    public static boolean isMobile = false;
    /**
     * Built by initAdManger only when some ad network is enabled. initAdsPreference replaces it
     * when the server's AdMob IDs differ from the ones it holds.
     */
    public static AdManager mAdManager = null;
    private static Bus mBus;


    /**
     * Created empty at the end of initParseBackend and then updated in place by initAdsPreference
     * callbacks, so readers always see the same instance.
     */
    private static AdControl mAdControl;

    public static AdControl getAdControl() {
        return mAdControl;
    }

    public static Context getContext() {
        return mAppContext;
    }

    public static Bus getBus() {
        return mBus;
    }

    public static boolean api17AndlLower = false;

    public static boolean isAppodealBannerLoaded = false;
    public static boolean isAdmobBannerLoaded = false;
    public static boolean isMopubBannerLoaded = false;
    public static boolean initappodeal = false;
    public static boolean initAdmobBanner = false;
    public static boolean initMopubBanner = false;
    public static boolean sManuallySet;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before initParseBackend, which passes getContext() to the Parse builder and
        // reads resources through mAppContext.
        mAppContext = this;
        initParseBackend();
        ParseFacebookUtils.initialize(this);
        // getBus returns null until this line runs, so anything posting to the bus must run after
        // onCreate.
        mBus = new Bus();

        Utility.initImageLoader(100, this);
        Utility.startNotificationAlarm(this);

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex here loads the secondary dex files before onCreate touches classes
        // that may live in them.
        MultiDex.install(this);
    }

    // Initializations

    public static Tracker mTracker;

    /**
     * Creates the single shared Tracker only once. The local dispatch period of 30 seconds batches
     * hits and sends them every 30 seconds.
     */
    public static void initializeTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(getContext());
            analytics.setLocalDispatchPeriod(30);

            mTracker = analytics.newTracker(BuildConfig.GOOGLE_ANALYTICS_ID);
        }
    }


    /**
     * Queries the enabled Iap rows for this application ID and replaces the PIN_IAP_CONTROL pin
     * group with them. Pinning happens only after the unpin succeeds, so a failed unpin keeps the
     * old cached set, and a failed query changes nothing.
     */
    public static void fetchIapItems(){
        ParseQuery<Iap> query = ParseQuery.getQuery(Iap.class);
        query.whereEqualTo(Iap.ENABLED, true);
        query.whereEqualTo(Iap.PACKAGE, BuildConfig.APPLICATION_ID);
        query.findInBackground(new FindCallback<Iap>() {
            @Override
            public void done(final List<Iap> objects, ParseException e) {
                if(e == null){
                    //Unpin all previous one and pin current objects
                    ParseObject.unpinAllInBackground("PIN_IAP_CONTROL", new DeleteCallback() {
                        @Override
                        public void done(ParseException e) {
                            if(e == null) {
                                ParseObject.pinAllInBackground("PIN_IAP_CONTROL", objects);
                            }
                        }
                    });

                }
            }
        });
    }


    /**
     * Called with true, this reads the AdControl row for the current VERSION_CODE from the local
     * datastore, applies it, and then always calls itself with false to query the server. The
     * false call never recurses again. Trace: initAdsPreference(true) applies the cached row, then
     * initAdsPreference(false) applies the server row, posts it and re-pins it.
     */
    public static void initAdsPreference(final Boolean localDB) {
        ParseQuery<AdControl> adControlQuery = new ParseQuery<AdControl>(AdControl.class);
        adControlQuery.whereEqualTo("versionCode", BuildConfig.VERSION_CODE);
        if (localDB) {
            adControlQuery.fromLocalDatastore();
        }

        adControlQuery.getFirstInBackground(new GetCallback<AdControl>() {
            @Override
            public void done(final AdControl object, ParseException e) {
                // Only a found object updates the settings; on an error or a null object, the
                // current values stay as they were.
                if (e == null && object != null) {
                    mAdControl.enabled = object.isServerEnabled();
                    mAdControl.enabledAdMobBannerAd = object.isServerEnabledBannerAd();
                    mAdControl.enabledAdMobInterstitialAD = object.isServerEnabledInterstiatialAd();
                    mAdControl.enabledMopubBannerAd = object.isMopubEnabledBannerAd();
                    mAdControl.enabledMopubInterstitialAD = object.isMopubEnabledInterstiatialAd();
                    mAdControl.enabledAppodealBannerAd = object.isAppodealEnabledBannerAd();
                    mAdControl.enabledAppodealInterstitialAD = object.isAppodealEnabledInterstiatialAd();

                    mAdControl.enabledTimerBasedInterstialAds = object.isTimerBasedInterstialAdsEnabled();
                    mAdControl.slideAdGap = object.getSlideAdGap();
                    mAdControl.interstitialAdGap = object.getInterstialGap();
                    mAdControl.infoContent = object.getServerInfoContent();
                    mAdControl.infoHeading = object.getServerInfoHeading();
                    mAdControl.infoVersion= object.getServerInfoVersion();


                    // The flags, gaps and info fields above are copied as-is. Each ID and link, by
                    // contrast, is only overwritten when the server supplies one, so earlier
                    // values survive a missing column.
                    if (object.getDonationLink() != null) {
                        mAdControl.donationLink = object.getDonationLink();
                    }

                    if (object.getAdmobBannerAdId() != null) {
                        mAdControl.adMobBannerID = object.getAdmobBannerAdId();
                    }

                    if (object.getAdmobInterstitialAdId() != null) {
                        mAdControl.adMobInterstitialID = object.getAdmobInterstitialAdId();
                    }


                    if (object.getMopubBannerAdId() != null) {
                        mAdControl.mopubBannerID = object.getMopubBannerAdId();
                    }
                    if (object.getMopubInterstitialAdId() != null) {
                        mAdControl.mopubInterstitialID = object.getMopubInterstitialAdId();
                    }


                    if (object.getPrivacyPolicyLink() != null) {
                        mAdControl.privacyPolicyLink = object.getPrivacyPolicyLink();
                    }
                    if (object.getTermsAndConditionsLink() != null) {
                        mAdControl.termsAndConditionsLink = object.getTermsAndConditionsLink();
                    }

                    // The manager is rebuilt only when a non-empty AdMob ID differs from the one
                    // it uses. For example, banner "a" on the manager with "b" from the server
                    // triggers a rebuild. A change in the Mopub IDs alone does not, and the gap is
                    // reapplied in every case.
                    if (mAdManager != null) {
                        boolean needToCreateManager = false;
                        if (!TextUtils.isEmpty(mAdControl.adMobBannerID) && !mAdManager.getBannerID().equals(mAdControl.adMobBannerID)) {
                            needToCreateManager = true;
                        }
                        if (!TextUtils.isEmpty(mAdControl.adMobInterstitialID) && !mAdManager.getInterstitialID().equals(mAdControl.adMobInterstitialID)) {
                            needToCreateManager = true;
                        }


                        if (needToCreateManager) {
                            mAdManager = new AdManager(getContext(), mAdControl.adMobBannerID, mAdControl.adMobInterstitialID
                                    , mAdControl.mopubBannerID, mAdControl.mopubInterstitialID);
                        }

                        mAdManager.setAdGapInSec(mAdControl.interstitialAdGap);
                    }

                    // Only the server result is posted and re-pinned, so subscribers get one
                    // update per fetch and the cached copy under PIN_ADS_CONTROL always comes from
                    // the server.
                    if (localDB == false) {
                        //Save info locally and update UI
                        HundredIn1Application.getBus().post(mAdControl);

                        //Unpin the previous copy and pin the new one
                        object.unpinInBackground("PIN_ADS_CONTROL", new DeleteCallback() {
                            @Override
                            public void done(ParseException e) {
                                // The new copy is pinned only after unpinning the old one
                                // succeeds.
                                if (e == null && object != null) {
                                    object.pinInBackground("PIN_ADS_CONTROL");
                                }
                            }
                        });
                    }
                }

                // Runs whether or not the local lookup found anything, so the server is queried
                // after every local attempt.
                if (localDB) {
                    //fetch ads preference from server
                    initAdsPreference(false);
                }
            }
        });
    }

    /**
     * Subclasses are registered before Parse.initialize, as Parse requires. The local datastore
     * enabled here is what fromLocalDatastore and the pin groups above depend on.
     */
    public static void initParseBackend() {
        ParseObject.registerSubclass(ParseSearchResult.class);
        ParseObject.registerSubclass(AdControl.class);
        ParseObject.registerSubclass(Category.class);
        ParseObject.registerSubclass(Apps.class);
        ParseObject.registerSubclass(ImageToApprove.class);
        ParseObject.registerSubclass(Comment.class);
        ParseObject.registerSubclass(Iap.class);

        Parse.initialize(new Parse.Configuration.Builder(getContext())
                .applicationId(BuildConfig.PARSE_APP_ID)
                .clientKey(null)
                .server(BuildConfig.PARSE_API_URL)
                .enableLocalDataStore()
                .build());

        //Set IDs of current user
        String[] gmailIDs;
        String name = mAppContext.getResources().getString(R.string.app_name);

        // EmailIDs is stored as a one-element list holding the app name.
        gmailIDs = new String[]{name};

        //This is making the current device anonymous user
        ParseUser.enableAutomaticUser();
        ParseUser.getCurrentUser().increment("RunCount");
        ParseUser.getCurrentUser().put("EmailIDs", Arrays.asList(gmailIDs));
        ParseUser.getCurrentUser().saveInBackground();


        // getAdControl returns null until this line, so initAdsPreference and initAdManger must
        // only be called after initParseBackend.
        mAdControl = new AdControl();


    }

    /**
     * A manager is built only if at least one of the six network flags is set; otherwise
     * mAdManager stays null.
     */
    public static void initAdManger() {

        if (
                (getAdControl().enabledAdMobBannerAd == true)
                        || (getAdControl().enabledAdMobInterstitialAD == true)
                        || (getAdControl().enabledMopubInterstitialAD == true)
                        || (getAdControl().enabledMopubBannerAd == true)
                        || (getAdControl().enabledAppodealBannerAd)
                        || (getAdControl().enabledAppodealInterstitialAD)
                ) {

            mAdManager = new AdManager(getContext(), mAdControl.adMobBannerID, mAdControl.adMobInterstitialID
                    , mAdControl.mopubBannerID, mAdControl.mopubInterstitialID);
            mAdManager.setAdGapInSec(getAdControl().interstitialAdGap);
        }
    }

    /**
     * When every network is disabled, initAdManger leaves mAdManager null. Each call then retries,
     * and this can return null.
     */
    public static AdManager getGlobalAdmanager() {
        if (mAdManager == null) {
            HundredIn1Application.initAdManger();
        }
        return mAdManager;
    }

    /**
     * Instance accessor that delegates to the static lazy initializer, so every caller shares the
     * same Tracker.
     */
    public Tracker getTracker() {
        if (mTracker == null) {
            initializeTracker();
        }
        return mTracker;
    }

}
