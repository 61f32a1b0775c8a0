/*
 * Enables multidex class loading by installing MultiDex as soon as the base context is attached.
 */
package com.zenrovia.partybanners;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

public class BannerApplication extends MultiDexApplication {

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        MultiDex.install(this);
    }
}
