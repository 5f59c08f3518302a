/*
 * Models one row of the server's AdControl class as a Parse subclass, pairing twenty public fields
 * with twenty getters. Each field has the same name as the column its getter reads, so a row can
 * be copied into the fields with one getter-to-field assignment per column. Fields without an
 * initializer start at Java's defaults (false, 0, null) and not at build values.
 */
package meltevel.com.hundred_in_1.Models;

import com.parse.ParseClassName;
import com.parse.ParseObject;

import meltevel.com.hundred_in_1.BuildConfig;

/**
 * Ad settings of one build. The public fields hold what the app uses, starting from the build's
 * defaults; the getters read the server row, one column each.
 */
@ParseClassName("AdControl")
public class AdControl extends ParseObject {

    /**
     * The overall switch and the AdMob banner switch both start from the same build flag.
     * Interstitials have their own flag.
     */
    public boolean enabled = BuildConfig.SHOW_ADS;
    public boolean enabledAdMobBannerAd = BuildConfig.SHOW_ADS;
    public boolean enabledAdMobInterstitialAD = BuildConfig.SHOW_INT_ADS;
    /**
     * The Mopub and Appodeal switches have no build default, so they stay false until something
     * sets them.
     */
    public boolean enabledMopubBannerAd;
    public boolean enabledMopubInterstitialAD;
    public boolean enabledAppodealBannerAd;
    public boolean enabledAppodealInterstitialAD;
    public boolean enabledTimerBasedInterstialAds = BuildConfig.ENABLED_TIMER_BASED_INTERSTITIAL_ADS;
    /**
     * The gaps start at 0, and the info texts and links start at null, until they are assigned.
     */
    public int slideAdGap;
    public int interstitialAdGap;
    public String infoContent;
    public String infoHeading;
    public int infoVersion;
    public String donationLink;
    public String adMobBannerID = BuildConfig.BANNER_AD_ID;
    public String adMobInterstitialID = BuildConfig.INTERSTITIAL_AD_ID;
    public String mopubBannerID = BuildConfig.MOPUB_BANNER_AD_ID;
    public String mopubInterstitialID = BuildConfig.MOPUB_INTERSTITIAL_AD_ID;
    public String privacyPolicyLink;
    public String termsAndConditionsLink;

    /**
     * Parse's getBoolean gives false for a missing or non-boolean column, so a switch left unset
     * on the server reads as off, not as the build default.
     */
    public boolean isServerEnabled() {
        return getBoolean("enabled");
    }

    public boolean isServerEnabledBannerAd() {
        return getBoolean("enabledAdMobBannerAd");
    }

    public boolean isServerEnabledInterstiatialAd() {
        return getBoolean("enabledAdMobInterstitialAD");
    }

    public boolean isMopubEnabledBannerAd() {
        return getBoolean("enabledMopubBannerAd");
    }

    public boolean isMopubEnabledInterstiatialAd() {
        return getBoolean("enabledMopubInterstitialAD");
    }

    public boolean isAppodealEnabledBannerAd() {
        return getBoolean("enabledAppodealBannerAd");
    }

    public boolean isAppodealEnabledInterstiatialAd() {
        return getBoolean("enabledAppodealInterstitialAD");
    }

    public boolean isTimerBasedInterstialAdsEnabled() {
        return getBoolean("enabledTimerBasedInterstialAds");
    }

    /**
     * getInt gives 0 when the column is absent or is not a number, so a missing gap reads as zero.
     */
    public int getSlideAdGap() {
        return getInt("slideAdGap");
    }

    public int getInterstialGap() {
        return getInt("interstitialAdGap");
    }

    /**
     * getString gives null for a missing column, so an info text, link or ID that the row omits
     * comes back as null, not as an empty string.
     */
    public String getServerInfoContent() {
        return getString("infoContent");
    }

    public String getServerInfoHeading() {
        return getString("infoHeading");
    }

    public int getServerInfoVersion() {
        return getInt("infoVersion");
    }

    public String getDonationLink() {
        return getString("donationLink");
    }

    public String getAdmobBannerAdId() {
        return getString("adMobBannerID");
    }

    public String getAdmobInterstitialAdId() {
        return getString("adMobInterstitialID");
    }

    public String getMopubBannerAdId() {
        return getString("mopubBannerID");
    }

    public String getMopubInterstitialAdId() {
        return getString("mopubInterstitialID");
    }

    public String getPrivacyPolicyLink() {
        return getString("privacyPolicyLink");
    }

    public String getTermsAndConditionsLink() {
        return getString("termsAndConditionsLink");
    }
}
