/* Stand-in for Google Mobile Ads, an ad service not rebuilt here: see MobileAds. */
package com.google.android.gms.ads.rewardedinterstitial;

/** Never loaded. */
public abstract class RewardedInterstitialAd {
}
