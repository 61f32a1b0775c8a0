/*
 * Shared base for the app's screens. On create it signs in anonymously with Firebase when no user
 * is signed in, takes the app cache singleton, enables analytics, opens the default
 * SharedPreferences and starts ad loading. Subclasses use it for logging, toasts, and preference
 * reads and writes. It also keeps local records in those preferences: purchases as a string set of
 * PurchaseDetails JSON, creations as a string set of Product JSON, and recently viewed product ids
 * as one comma-separated string. Ad unit ids must be set before initAds runs, because it only
 * loads ad kinds whose id is non-null.
 */
package com.zenrovia.partybanners.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zenrovia.partybanners.R;
import com.zenrovia.partybanners.billing.BillingManager;
import com.zenrovia.partybanners.models.Leaf;
import com.zenrovia.partybanners.models.Product;
import com.zenrovia.partybanners.models.PurchaseDetails;
import com.zenrovia.partybanners.utils.AppCache;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class BaseActivity extends AppCompatActivity {
  private static final String TAG = BaseActivity.class.getSimpleName();

  /**
   * Preference keys; these three hold the purchase, creation and recently viewed records read and
   * written below.
   */
  protected static final String MY_PURCHASES = "MY_PURCHASES";
  protected static final String MY_CREATIONS = "MY_CREATIONS";
  protected static final String RECENTLY_EXPLORED_ITEMS = "RECENTLY_EXPLORED_ITEMS";

  protected static final String BANNER_TYPE = "BANNER_TYPE";

  protected static final String LEAF_BACKGROUND_COLOR = "LEAF_BACKGROUND_COLOR";
  protected static final String LEAF_TEXT_COLOR = "LEAF_TEXT_COLOR";
  protected static final String TEST_MODE_ENABLED = "TEST_MODE_ENABLED";
  protected static final String BANNER_TEXT = "BANNER_TEXT";


  private SharedPreferences sharedPref;
  /**
   * Gson type for a list of Leaf, needed because a plain List class carries no element type at
   * runtime.
   */
  protected Type leafListType = new TypeToken<ArrayList<Leaf>>() {
  }.getType();
  private GsonBuilder builder = new GsonBuilder();
  /**
   * Built with default settings and shared with subclasses to parse and write the stored models.
   */
  protected Gson gson = builder.create();

  protected AdView mAdView;
  protected FrameLayout adContainerView;
  /**
   * Null until the load callback in initAds delivers an ad; rewardedAd below follows the same
   * rule.
   */
  public InterstitialAd mInterstitialAd;
  public RewardedAd rewardedAd;
  private RewardedInterstitialAd rewardedInterstitialAd;
  protected FirebaseAnalytics mFirebaseAnalytics;
  protected AppCache appCache;

  /**
   * Looked up in onCreate, so it is found only if a layout containing pbLoading is already set
   * when this onCreate runs.
   */
  protected ProgressBar pbLoading;
  private String bannerAdUnitId;
  private String interstitialAdUnitId;
  private String rewardedInterstitialAdUnitId;
  protected BillingManager billingManager;
  protected FirebaseAuth mAuth;


  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mAuth = FirebaseAuth.getInstance();
    // Sign-in runs asynchronously and its listeners only log, so code right after onCreate cannot
    // rely on a signed-in user.
    if (mAuth.getCurrentUser() == null) {
      signInAnonymously();
    }

    appCache = AppCache.getInstance();

    pbLoading = findViewById(R.id.pbLoading);

    // Obtain the FirebaseAnalytics instance.
    mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

    // Every read and write method below uses sharedPref, so they work only after onCreate has run.
    sharedPref = PreferenceManager.getDefaultSharedPreferences(BaseActivity.this);

    // Runs last and reads the ad unit ids, so subclasses must set them before calling this
    // onCreate.
    initAds();
  }

  private void signInAnonymously() {
    mAuth.signInAnonymously()
            .addOnSuccessListener(this, authResult -> {
              Log.i(TAG, "signInAnonymously: authResult" + authResult);
            })
            .addOnFailureListener(this, exception -> {
              Log.e(TAG, "signInAnonymously:FAILURE", exception);
            });
  }

  /**
   * Sets the test device list, initializes the SDK and mutes ads, then requests each ad kind whose
   * unit id is set: an adaptive banner placed in ad_view_container, an interstitial, and a
   * RewardedAd loaded with the rewarded-interstitial id. Loaded ads go into public fields for
   * subclasses to show, and failures are only logged.
   */
  public void initAds() {
    List<String> testDeviceIds = Arrays.asList("YOUR_TEST_DEVICE_ID");
    RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
    // Initialize the Google Mobile Ads SDK
    MobileAds.initialize(this, initializationStatus -> Log.i(TAG, "onCreate: initializationStatus " + initializationStatus.getAdapterStatusMap()));
    MobileAds.setRequestConfiguration(configuration);
    MobileAds.setAppMuted(true);

    adContainerView = findViewById(R.id.ad_view_container);

    Log.i(TAG, "initAds: adContainerView ==>"+adContainerView);
    // Needs both the container from the current layout and a banner id; without either, no banner
    // view is created.
    if (adContainerView != null && bannerAdUnitId != null) {
      adContainerView.setVisibility(View.VISIBLE);
      mAdView = new AdView(this);
      mAdView.setAdSize(getAdSize());
      mAdView.setAdUnitId(bannerAdUnitId);
      adContainerView.addView(mAdView);
      AdRequest adRequest = new AdRequest.Builder().build();
      mAdView.loadAd(adRequest);
      mAdView.setAdListener(new AdListener() {
        @Override
        public void onAdLoaded() {
          mAdView.setVisibility(View.VISIBLE);
          Log.i(TAG, "onAdLoaded===");
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
          Log.w(TAG, "AD LOADING FAILED getMessage: " + loadAdError.getMessage());
        }
      });
    }

    if(interstitialAdUnitId != null) {
      // Load an ad.
      AdRequest interstitialAdRequest = new AdRequest.Builder().build();
      InterstitialAd.load(this, interstitialAdUnitId, interstitialAdRequest,
              new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                  // The mInterstitialAd reference will be null until
                  // an ad is loaded.
                  mInterstitialAd = interstitialAd;
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                  Log.w(TAG, "interstitial ads failed to load: " + loadAdError.getMessage());
                }
              });
    }

    if(rewardedInterstitialAdUnitId != null) {
      AdRequest adRequest = new AdRequest.Builder().build();
      RewardedAd.load(this, rewardedInterstitialAdUnitId,
              adRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull RewardedAd ad) {
                  rewardedAd = ad;
                  Log.i(TAG, "Reward ads loaded: " + rewardedAd);
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                  Log.w(TAG, "Reward ads failed: " + loadAdError.getMessage());
                }
              });
    }
  }

  protected void d(String tag, String msg) {
    Log.d(tag, msg);
  }

  protected void e(String tag, String msg) {
    Log.e(tag, msg);
  }

  protected void i(String tag, String msg) {
    Log.i(tag, msg);
  }

  /**
   * apply saves asynchronously: reads right after see the new value in memory, while the disk
   * write may finish later.
   */
  public void write(String key, String value) {
    SharedPreferences.Editor editor = sharedPref.edit();
    editor.putString(key, value);
    editor.apply();
  }

  public String read(String key) {
    // A missing key reads as the empty string, not null.
    return read(key, "");
  }

  public String read(String key, String defValue) {
    return sharedPref.getString(key, defValue);
  }

  public boolean isTestModeEnabled() {
    // An unset key reads as "", so test mode is off by default; only the exact value "yes" turns
    // it on.
    return read(TEST_MODE_ENABLED).equals("yes");
  }

  private AdSize getAdSize() {
    // Determine the screen width (less decorations) to use for the ad width.
    Display display = getWindowManager().getDefaultDisplay();
    DisplayMetrics outMetrics = new DisplayMetrics();
    display.getMetrics(outMetrics);

    float widthPixels = outMetrics.widthPixels;
    float density = outMetrics.density;

    // The adaptive size takes a width in dp, so pixels are divided by density; 1080 px at density
    // 2.625 gives 411 dp after truncation.
    int adWidth = (int) (widthPixels / density);

    // Get adaptive ad size and return for setting on the ad view.
    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
  }

  public void toast(String msg) {
    Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
  }


  /**
   * Each stored JSON string becomes a PurchaseDetails whatever its age; the seven-day filter comes
   * in the next method.
   */
  protected Set<PurchaseDetails> getMyPurchasedItems() {
    //read purchases
    Set<String> purchases = sharedPref.getStringSet(MY_PURCHASES, new HashSet<>());
    Set<PurchaseDetails> myPurchases = new HashSet<>();
    for (String purchase : purchases) {
      PurchaseDetails purchaseDetails = gson.fromJson(purchase, PurchaseDetails.class);
      myPurchases.add(purchaseDetails);
    }
    return myPurchases;
  }

  /**
   * Keeps only purchases that pass checkIfActiveAndValidPurchasedItem, that is, those made at most
   * seven days ago.
   */
  protected Set<PurchaseDetails> getMyValidAndActivePurchasedItems() {
    Set<PurchaseDetails> myPurchases = getMyPurchasedItems();
    Set<PurchaseDetails> validActivePurchases = new HashSet<>();
    for (PurchaseDetails myPurchase : myPurchases) {
      if (checkIfActiveAndValidPurchasedItem(myPurchase)) {
        validActivePurchases.add(myPurchase);
      }
    }
    return validActivePurchases;
  }

  /**
   * True only when a stored purchase has this product id, which is the first SKU recorded at save
   * time, and is within seven days; a null code gives false.
   */
  protected boolean checkIfPurchasedItemIsValidAndActiveById(String purchaseCode) {
    if (purchaseCode == null) {
      return false;
    }
    Set<PurchaseDetails> myPurchases = getMyValidAndActivePurchasedItems();
    if (myPurchases == null) {
      return false;
    }
    for (PurchaseDetails myPurchase : myPurchases) {
      if (myPurchase.getProductId().equals(purchaseCode)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Finds a stored purchase by product id without the seven-day check, returning the first match
   * in set iteration order, or null when none matches.
   */
  protected PurchaseDetails getMyPurchasedItem(String skuId) {
    if (skuId == null) {
      return null;
    }
    Set<String> myPurchases = sharedPref.getStringSet(MY_PURCHASES, new HashSet<>());
    if (myPurchases == null) {
      return null;
    }
    for (String purchase : myPurchases) {
      PurchaseDetails purchaseDetails = gson.fromJson(purchase, PurchaseDetails.class);
      if (purchaseDetails.getProductId().equals(skuId)) {
        return purchaseDetails;
      }
    }
    return null;
  }

  protected List<String> getRecentlyExploredProducts() {
    List<String> recentlyExploredProducts = new ArrayList<>();
    // Ids come newest first, as written by saveRecentlyExploredProduct.
    String recentlyExplored = sharedPref.getString(RECENTLY_EXPLORED_ITEMS, "");
    if (recentlyExplored == null) {
      return recentlyExploredProducts;
    }
    String[] recent = recentlyExplored.split(",");
    for (String r : recent) {
      // An empty stored string splits into one empty element, which is skipped here, so nothing
      // stored yields an empty list.
      if(r.isEmpty()) continue;
      recentlyExploredProducts.add(r);
    }
    return recentlyExploredProducts;
  }

  protected boolean checkIfActiveAndValidPurchasedItem(PurchaseDetails purchaseDetails) {
    if (purchaseDetails == null) {
      return false;
    }
    // Both values are epoch milliseconds; the limit below is 604,800,000 ms, and a purchase time
    // in the future gives a negative elapsed value, which also passes.
    Long timeElapsed = System.currentTimeMillis() - purchaseDetails.getPurchaseTime();
    // seven days in milliseconds
    return timeElapsed <= 7L * 24 * 60 * 60 * 1000;
  }

  /**
   * Puts productId first and keeps earlier distinct ids after it, dropping an older copy of the
   * same id. For example, stored "a,b,c" with id "b" becomes "b,a,c".
   */
  protected void saveRecentlyExploredProduct(String productId) {
    String recentItems = sharedPref.getString(RECENTLY_EXPLORED_ITEMS, "");
    if(recentItems == null) {
      recentItems = "";
    }
    int recentlyExploredItemsLimit = 10;

    String[] recentItemArray = recentItems.split(",");
    recentItems = productId;
    // Starts at 1 to count the new id, so the loop stops once 10 ids are kept in total.
    int keptItems = 1;
    for (String itemId : recentItemArray) {
      if(keptItems == recentlyExploredItemsLimit) {
        break;
      }
      if(itemId.isEmpty() || itemId.equals(productId)) {
        continue;
      }
      recentItems = recentItems + "," + itemId;
      keptItems++;
    }
    SharedPreferences.Editor editor = sharedPref.edit();
    editor.putString(RECENTLY_EXPLORED_ITEMS, recentItems);
    editor.apply();
  }


  /**
   * Adds this purchase's JSON to the stored set; an identical JSON string collapses into the
   * existing entry.
   */
  protected void saveMyPurchasedItem(Purchase purchase, String firebaseProductId) {
    Set<String> purchases = sharedPref.getStringSet(MY_PURCHASES, new HashSet<>());
    PurchaseDetails purchaseDetails = mapPurchaseToPurchaseDetails(purchase, firebaseProductId);
    // A fresh set is written because the set returned by getStringSet must not be changed in
    // place, and edits to it are not reliably saved.
    Set<String> newPurchaseSet = new HashSet<>();
    if(purchases != null) {
      newPurchaseSet.addAll(purchases);
    }
    newPurchaseSet.add(gson.toJson(purchaseDetails));
    SharedPreferences.Editor editor = sharedPref.edit();
    editor.putStringSet(MY_PURCHASES, newPurchaseSet);
    editor.apply();
  }

  /**
   * Replaces the stored creation that has the same id, or adds the product if no stored creation
   * has that id. With isDuplicate, the stored creation stays and a matching product is stored
   * beside it, renamed to "<id>_<millis>". The rename changes the caller's Product object too.
   */
  public void saveMyCreations(Product product, boolean isDuplicate) {
    Set<String> myCreations = sharedPref.getStringSet(MY_CREATIONS, new HashSet<>());
    boolean productExists = false;
    Set<String> updatedCreations = new HashSet<>();
    // With nothing stored, the product is written as the only creation.
    if(myCreations != null && !myCreations.isEmpty()) {
      for (String myCreation : myCreations) {
        Product p = gson.fromJson(myCreation, Product.class);
        // Each stored creation is parsed only to compare ids; without isDuplicate, the product's
        // JSON takes the place of the old entry.
        if (p.getId().equals(product.getId())) {
          productExists = true;
          if (isDuplicate) {
            updatedCreations.add(myCreation);
            // With id abc and current millis 5000 the new id is abc_5000; Locale.US keeps the
            // digits ASCII.
            product.setId(String.format(Locale.US, "%s_%d", product.getId(), System.currentTimeMillis()));
          }
          updatedCreations.add(gson.toJson(product, Product.class));
        } else {
          updatedCreations.add(myCreation);
        }
      }
      if(!productExists) {
        updatedCreations.add(gson.toJson(product, Product.class));
      }
      saveSet(MY_CREATIONS, updatedCreations);
    } else {
      updatedCreations.add(gson.toJson(product, Product.class));
      saveSet(MY_CREATIONS, updatedCreations);
    }
  }

  private void saveSet(String key, Set<String> set) {
    SharedPreferences.Editor editor = sharedPref.edit();
    editor.putStringSet(key, set);
    editor.apply();
  }

  /**
   * Entries that fail to parse are logged and skipped, so one bad record does not hide the rest.
   */
  public List<Product> getMyCreations() {
    Set<String> myCreations = sharedPref.getStringSet(MY_CREATIONS, new HashSet<>());
    List<Product> myCreationsList = new ArrayList<>();
    if (myCreations == null) {
      return myCreationsList;
    }
    for (String myCreation : myCreations) {
      try {
        Product p = gson.fromJson(myCreation, Product.class);
        myCreationsList.add(p);
      } catch (Exception e) {
        Log.e(TAG, e.getMessage(), e);
      }
    }
    return myCreationsList;
  }

  private PurchaseDetails mapPurchaseToPurchaseDetails(Purchase purchase, String firebaseProductId) {
    PurchaseDetails purchaseDetails = new PurchaseDetails();
    purchaseDetails.setOrderId(purchase.getOrderId());
    purchaseDetails.setPurchaseToken(purchase.getPurchaseToken());
    purchaseDetails.setPurchaseState(purchase.getPurchaseState());
    purchaseDetails.setPurchaseTime(purchase.getPurchaseTime());
    // Only the first SKU is kept as the product id, and the lookups above compare against it.
    purchaseDetails.setProductId(purchase.getSkus().get(0));
    purchaseDetails.setAcknowledged(purchase.isAcknowledged());
    purchaseDetails.setFirebaseProductId(firebaseProductId);
    return purchaseDetails;
  }

  /**
   * Takes effect only if called before initAds, which onCreate runs.
   */
  protected void setBannerAdUnitId(String bannerAdUnitId) {
    this.bannerAdUnitId = bannerAdUnitId;
  }

  /**
   * Same timing as the banner id; while unset, no interstitial is requested.
   */
  protected void setInterstitialAdUnitId(String interstitialAdUnitId) {
    this.interstitialAdUnitId = interstitialAdUnitId;
  }

  /**
   * initAds uses this id to load a RewardedAd into rewardedAd.
   */
  protected void setRewardedInterstitialAdUnitId(String rewardedInterstitialAdUnitId) {
    this.rewardedInterstitialAdUnitId = rewardedInterstitialAdUnitId;
  }
}
