/* Stand-in for Google Mobile Ads, an ad service not rebuilt here: see MobileAds. */
package com.google.android.gms.ads;

public abstract class AdListener extends AdLoadCallback<Void> {
    public void onAdLoaded() {
    }
}
