/* Stand-in for Google Mobile Ads, an ad service not rebuilt here: see MobileAds. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** An empty view that takes no room: its load reports no fill to the listener set at that time. */
public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        post(() -> {
            if (adListener != null) {
                MobileAds.noFill(adListener);
            }
        });
    }
}
