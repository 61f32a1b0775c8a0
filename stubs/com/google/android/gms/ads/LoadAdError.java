/* Stand-in for Google Mobile Ads, an ad service not rebuilt here: see MobileAds. */
package com.google.android.gms.ads;

public class LoadAdError {
    private final String message;

    LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
