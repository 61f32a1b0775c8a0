/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), an ad service not rebuilt
 * here. It serves no ad: initialisation answers at once, and every load reports no fill through
 * its failure callback, later on the main thread, so the screens go on as they do without an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus());
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }

    public static void setAppMuted(boolean muted) {
    }

    /** Reports no fill to the callback, later on the main thread. */
    public static void noFill(AdLoadCallback<?> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(new LoadAdError("No fill: the ad stand-in serves no ad")));
    }
}
