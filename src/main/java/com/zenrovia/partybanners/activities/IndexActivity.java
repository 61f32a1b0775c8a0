/*
 * Hosts the app's main screen: a bottom navigation bar whose tabs swap an IndexFragment list into
 * the container, plus an options menu for sharing, legal pages and test-mode tools. Tab selection,
 * back presses and the first start all go through openFragment, which replaces the container's
 * fragment without using a back stack. The create tab and the fragment's create button both reach
 * openLeafActivity, which first shows an interstitial when one is loaded. On start it also sets up
 * the rate-app prompt and asks BillingManager to query and handle purchases.
 */
package com.zenrovia.partybanners.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.zenrovia.partybanners.AvailableProducts;
import com.zenrovia.partybanners.Constants;
import com.zenrovia.partybanners.R;
import com.zenrovia.partybanners.billing.BillingManager;
import com.zenrovia.partybanners.datastore.BannerStore;
import com.zenrovia.partybanners.models.Leaf;
import com.zenrovia.partybanners.models.Product;
import com.vorlonsoft.android.rate.AppRate;
import com.vorlonsoft.android.rate.StoreType;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class IndexActivity extends BaseActivity {

    private static final String TAG = "IndexActivity";
    private BottomNavigationView bottomNavigation;
    private BillingManager billingManager;
    /**
     * Maps each tab to a title and a list mode; returning true marks the tab as selected. The
     * create tab opens the editor instead of a list, and any other id returns false, so the
     * selection is refused.
     */
    NavigationBarView.OnItemSelectedListener navigationItemSelectedListener =
            item -> {
                if (item.getItemId() == R.id.navigation_home) {
                    setTitle(R.string.home);
                    openFragment(IndexFragment.newInstance(Constants.DisplayMode.HOME));
                    return true;
                } else if (item.getItemId() == R.id.navigation_my_creation) {
                    setTitle(R.string.my_creation);
                    openFragment(IndexFragment.newInstance(Constants.DisplayMode.MY_CREATIONS));
                    return true;
                } else if (item.getItemId() == R.id.navigation_my_purchases) {
                    setTitle(R.string.my_purchases);
                    openFragment(IndexFragment.newInstance(Constants.DisplayMode.MY_PURCHASES));
                    return true;
                } else if (item.getItemId() == R.id.navigation_recent) {
                    setTitle(R.string.recently_explored);
                    openFragment(IndexFragment.newInstance(Constants.DisplayMode.RECENTLY_EXPLORED));
                    return true;
                } else if (item.getItemId() == R.id.navigation_create_new) {
                    setTitle(R.string.create);
                    openLeafActivity(item);
                    return true;
                }
                return false;
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitle(R.string.home);
        setContentView(R.layout.activity_index);
        // The layout, title and ad unit ids are all set before super.onCreate runs.
        setInterstitialAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        setBannerAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        super.onCreate(savedInstanceState);
        billingManager = new BillingManager(this);
        bottomNavigation = findViewById(R.id.bottom_navigation);
        bottomNavigation.setOnItemSelectedListener(navigationItemSelectedListener);
        bottomNavigation.setLabelVisibilityMode(NavigationBarView.LABEL_VISIBILITY_LABELED);
        // The HOME list is committed on a fresh start, matching the title set above; a recreated
        // activity keeps the restored tab and its fragment.
        if (savedInstanceState == null) openFragment(IndexFragment.newInstance(Constants.DisplayMode.HOME));
        showFeedbackDialog();
        billingManager = new BillingManager(this);
        billingManager.queryAndHandlePurchase();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the inherited cache each time the screen comes back to the foreground, when the
        // cache exists.
        if (appCache != null) appCache.clear();
    }

    /**
     * Builds one empty Leaf per non-whitespace character of the title. For example, "Hi Mo"
     * becomes "HiMo" and yields four leaves; the characters themselves are not stored.
     */
    private List<Leaf> buildBannerLeaves(String title) {
        title = title.replaceAll("\\s", "");
        List<Leaf> leaves = new ArrayList<>();
        char[] titleArray = title.toCharArray();
        for (Character ch : titleArray) {
            leaves.add(new Leaf());
        }
        return leaves;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.index_menu, menu);
        MenuItem item = menu.findItem(R.id.rank_posts);
        // The ranking and user-created banner actions are shown only in test mode.
        item.setVisible(isTestModeEnabled());
        menu.findItem(R.id.user_generated_banners).setVisible(isTestModeEnabled());
        return true;
    }

    private void onShareClicked() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/*");
        // The shared text is the share_body string, then a space, then the store listing address
        // built from this app's package name.
        String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
        String shareBody = getResources().getString(R.string.share_body)+" "+url;
        intent.putExtra(Intent.EXTRA_SUBJECT, "Found an app for you!");
        intent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(intent, getString(R.string.share_with_friend)));
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Share, ranking and user-banner filtering report the item as handled. The terms and
        // privacy items start TnCActivity with the page type and then fall through to return
        // false, as does any unknown item.
        if (item.getItemId() == R.id.share) {
            onShareClicked();
            return true;
        } else if (item.getItemId() == R.id.rank_posts) {
            BannerStore.updateDisplayRanking();
            return true;
        } else if (item.getItemId() == R.id.user_generated_banners) {
            ((IndexFragment) getSupportFragmentManager().findFragmentById(R.id.container)).showUserGeneratedBannersOnly(item);
            return true;
        } else if (item.getItemId() == R.id.ic_terms_and_conditions) {
            Intent intent = new Intent(this, TnCActivity.class);
            intent.putExtra(TnCActivity.TNC_TYPE, TnCActivity.TNC_TYPE_TERMS_AND_CONDITION);
            startActivity(intent);
        } else if (item.getItemId() == R.id.ic_privacy_policy) {
            Intent intent = new Intent(this, TnCActivity.class);
            intent.putExtra(TnCActivity.TNC_TYPE, TnCActivity.TNC_TYPE_PRIVACY_POLICY);
            startActivity(intent);
        }
        return false;
    }

    /**
     * Click handler for the fragment's create button; it passes null because no menu item is
     * involved.
     */
    public void openLeafActivityFromFragment(View view) {
        this.openLeafActivity(null);
    }

    public void openLeafActivity(@Nullable MenuItem item) {
        // With an interstitial loaded, the editor starts only after the ad is dismissed, and ads
        // are reloaded at that point; that path starts LeafActivity with no PRODUCT extra. Without
        // an interstitial, the editor starts at once with a template product.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(IndexActivity.this);
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    Bundle params = new Bundle();
                    params.putString("type", "custom");
                    mFirebaseAnalytics.logEvent("banner_creation", params);
                    Intent intent = new Intent(getApplicationContext(), LeafActivity.class);
                    startActivity(intent);
                    initAds();
                }
            });
        } else {
            Bundle params = new Bundle();
            params.putString("type", "custom");
            mFirebaseAnalytics.logEvent("banner_creation", params);
            Intent intent = new Intent(this, LeafActivity.class);
            // The template is product9 given a fresh random id, no drawable (-1), no image URL and
            // the name My Creation. It is then passed to LeafActivity as JSON under PRODUCT.
            Product product = AvailableProducts.product9();
            product.setId(UUID.randomUUID().toString());
            product.setDrawableResourceId(-1);
            product.setProductImageUrl(null);
            product.setName("My Creation");
            intent.putExtra("PRODUCT", gson.toJson(product));
            startActivity(intent);
        }
    }

    private void showFeedbackDialog() {
        // The rate prompt becomes eligible from the first day once the app has been launched 3
        // times, with reminders after 1 day and 1 launch. Any button press logs the button code
        // and records feedback_provided as yes.
        AppRate.with(this)
                .setStoreType(StoreType.GOOGLEPLAY)
                .setInstallDays((byte) 0)
                .setLaunchTimes((byte) 3)
                .setRemindInterval((byte) 1)
                .setRemindLaunchesNumber((byte) 1)
                .setDebug(false)
                .setOnClickButtonListener(which -> {
                    Log.d(getLocalClassName(), Byte.toString(which));
                    write("feedback_provided", "yes");
                })
                .monitor();
        // For Google Play the dialog is skipped only when Google Play services report
        // SERVICE_MISSING; any other store type shows it whenever its conditions are met.
        if (AppRate.with(this).getStoreType() == StoreType.GOOGLEPLAY) {
            GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
            int code = apiAvailability.isGooglePlayServicesAvailable(this);
            if (code != ConnectionResult.SERVICE_MISSING)
                AppRate.showRateDialogIfMeetsConditions(this);
        } else {
            AppRate.showRateDialogIfMeetsConditions(this);
        }
    }


    /**
     * Replaces whatever fragment is in the container. Nothing is added to the back stack, so Back
     * never pops a tab and is handled by onBackPressed instead.
     */
    public void openFragment(@NonNull Fragment fragment) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // From any other tab, Back selects HOME, which runs the selection listener and loads the
        // home list. Only on HOME does Back leave the activity.
        if(bottomNavigation.getSelectedItemId() != R.id.navigation_home) {
            bottomNavigation.setSelectedItemId(R.id.navigation_home);
        } else {
            super.onBackPressed();
        }
    }
}
