/*
 * Tests the application's background jobs against a local Parse server: applying this build's
 * AdControl row, rebuilding the AdManager from it, fetching IAP items and creating the analytics
 * tracker. The test instance subscribes to the app's bus to catch the posted AdControl. Helpers
 * wait for pinned local-datastore results and read the manager's private gap through reflection.
 * Teardown clears the application's static manager and tracker and resets Parse and the image
 * loader, so each test starts from a fresh startup.
 */
package meltevel.com.hundred_in_1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.parse.LocalParse;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.squareup.otto.Subscribe;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;

import meltevel.com.hundred_in_1.Models.AdControl;
import meltevel.com.hundred_in_1.Models.Iap;
import meltevel.com.hundred_in_1.Utils.AdManager;

@RunWith(RobolectricTestRunner.class)
public class BackendJobsTest {

    /**
     * Set by the bus callback. It stays null until this instance is registered on the bus and an
     * AdControl is posted.
     */
    private AdControl posted;

    @Subscribe
    public void onAdControl(AdControl adControl) {
        posted = adControl;
    }

    @After
    public void tearDown() {
        // The application keeps these in static fields, which survive from one test to the next in
        // the same JVM, so clearing them forces a rebuild.
        HundredIn1Application.mAdManager = null;
        HundredIn1Application.mTracker = null;
        LocalParse.reset();
        ImageLoader.getInstance().destroy();
    }

    /**
     * Polls until at least one object is pinned under the name. An empty list is turned into null
     * so that await keeps waiting, which means an expected result of zero pinned items would time
     * out.
     */
    private static <T extends ParseObject> List<T> pinned(Class<T> type, String pin) throws Exception {
        return LocalParse.await(() -> {
            List<T> found = ParseQuery.getQuery(type).fromPin(pin).find();
            return found.isEmpty() ? null : found;
        });
    }

    /**
     * AdManager has no getter for the gap, so the private field is read by name. Renaming that
     * field breaks this lookup.
     */
    private static int adGap(AdManager manager) throws Exception {
        Field gap = AdManager.class.getDeclaredField("mAdGapInSec");
        gap.setAccessible(true);
        return gap.getInt(manager);
    }

    @Test
    public void adSettingsOfThisVersionAreAppliedPostedAndPinned() throws Exception {
        AdControl adControl = HundredIn1Application.getAdControl();
        AdManager before = HundredIn1Application.getGlobalAdmanager();
        // First round: with no AdControl rows on the server, the build defaults must stay in
        // place.
        LocalParse.seed("AdControl");
        HundredIn1Application.initAdsPreference(true);
        // Nothing is expected to arrive, so nothing is awaited. The loop gives the fetch about one
        // second (50 × 20 ms) to finish.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNull(posted);
        assertTrue(adControl.enabledAdMobBannerAd);

        // Second round: only the row whose versionCode equals this build's is expected to apply,
        // so the banner ID of the version-6 row must not appear.
        LocalParse.seed("AdControl",
                new JSONObject().put("versionCode", 6).put("adMobBannerID", "other-version"),
                new JSONObject().put("versionCode", BuildConfig.VERSION_CODE).put("enabledAppodealBannerAd", true)
                        .put("interstitialAdGap", 30).put("infoHeading", "News").put("adMobBannerID", "server-banner"));
        HundredIn1Application.getBus().register(this);
        HundredIn1Application.initAdsPreference(true);
        // The object posted on the bus is the same AdControl instance, updated in place.
        assertSame(adControl, LocalParse.await(() -> posted));
        assertTrue(adControl.enabledAppodealBannerAd);
        // The row omits enabledAdMobBannerAd, and getBoolean reads that as false, so the build's
        // true is overwritten.
        assertFalse(adControl.enabledAdMobBannerAd);
        assertEquals("News", adControl.infoHeading);
        assertEquals("server-banner", adControl.adMobBannerID);
        // The row also omits adMobInterstitialID, yet the test expects the build's ID to remain,
        // so a missing string column leaves the field as it was.
        assertEquals(BuildConfig.INTERSTITIAL_AD_ID, adControl.adMobInterstitialID);

        AdManager after = HundredIn1Application.mAdManager;
        // Applying the row builds a new manager from the server banner ID, with a gap of 30 taken
        // from interstitialAdGap.
        assertNotSame(before, after);
        assertEquals("server-banner", after.getBannerID());
        assertEquals(30, adGap(after));
        assertEquals(1, pinned(AdControl.class, "PIN_ADS_CONTROL").size());
    }

    @Test
    public void adManagerIsBuiltOnlyWhenAnAdTypeIsEnabled() throws Exception {
        AdControl adControl = HundredIn1Application.getAdControl();
        // With both AdMob switches off, getGlobalAdmanager is expected to return null.
        adControl.enabledAdMobBannerAd = false;
        adControl.enabledAdMobInterstitialAD = false;
        assertNull(HundredIn1Application.getGlobalAdmanager());

        // Turning on only the Appodeal interstitial is enough to build a manager. The manager
        // still takes the AdMob IDs and uses the interstitial gap, 45.
        adControl.enabledAppodealInterstitialAD = true;
        adControl.interstitialAdGap = 45;
        AdManager manager = HundredIn1Application.getGlobalAdmanager();
        assertEquals(adControl.adMobBannerID, manager.getBannerID());
        assertEquals(adControl.adMobInterstitialID, manager.getInterstitialID());
        assertEquals(45, adGap(manager));
    }

    @Test
    public void onlyEnabledIapItemsOfThisAppArePinned() throws Exception {
        // Three rows cover the filter: enabled and this app's package (kept), disabled (dropped),
        // and another package (dropped).
        LocalParse.seed("Iap",
                new JSONObject().put(Iap.ENABLED, true).put(Iap.PACKAGE, BuildConfig.APPLICATION_ID).put("sku", "mine"),
                new JSONObject().put(Iap.ENABLED, false).put(Iap.PACKAGE, BuildConfig.APPLICATION_ID),
                new JSONObject().put(Iap.ENABLED, true).put(Iap.PACKAGE, "some.other.app"));
        HundredIn1Application.fetchIapItems();
        List<Iap> items = pinned(Iap.class, "PIN_IAP_CONTROL");
        assertEquals(1, items.size());
        assertEquals("mine", items.get(0).getString("sku"));
    }

    @Test
    public void trackerIsMadeOnceAndReused() {
        // getTracker is an instance method, so the application object is cast from Robolectric's
        // environment. The second call must return the same cached tracker.
        HundredIn1Application app = (HundredIn1Application) RuntimeEnvironment.getApplication();
        Tracker tracker = app.getTracker();
        assertEquals(BuildConfig.GOOGLE_ANALYTICS_ID, tracker.get("&tid"));
        assertSame(tracker, app.getTracker());
    }
}
