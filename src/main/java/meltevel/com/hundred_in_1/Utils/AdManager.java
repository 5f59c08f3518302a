package meltevel.com.hundred_in_1.Utils;

import android.content.Context;

/**
 * Holds the ad unit IDs and the interstitial gap that the app's ads are shown with.
 */
public class AdManager {

    private final String mBannerID;
    private final String mInterstitialID;
    /**
     * Stays 0 until setAdGapInSec is called.
     */
    private int mAdGapInSec;

    /**
     * Only the two AdMob IDs are kept.
     */
    public AdManager(Context context, String bannerID, String interstitialID, String mopubBannerID,
                     String mopubInterstitialID) {
        mBannerID = bannerID;
        mInterstitialID = interstitialID;
    }

    public String getBannerID() {
        return mBannerID;
    }

    public String getInterstitialID() {
        return mInterstitialID;
    }

    /**
     * Seconds between interstitials, for example 30 from a server interstitialAdGap of 30.
     */
    public void setAdGapInSec(int adGapInSec) {
        mAdGapInSec = adGapInSec;
    }
}
