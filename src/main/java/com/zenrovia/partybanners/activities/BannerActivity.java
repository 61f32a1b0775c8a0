/*
 * Shows one banner product passed in as JSON, loads its leaf images into the shared bitmap cache,
 * and lets the user personalise, size and print it. The product's SKU decides the flow: with no
 * SKU, printing is gated behind a rewarded or interstitial ad, and with a SKU the checkout button
 * starts a Play Billing purchase until a valid purchase is recorded. The fields product, banner,
 * skuDetails, isUserHaveValidPurchase and selectedSizeId are shared state. renderProduct, the
 * billing callbacks and uiState all write or read these fields before buyOrPrintBanner hands the
 * final leaves to a PrintDocumentAdapter. Analytics events and store counters are updated along
 * the way, and the store counters are skipped in test mode.
 */
package com.zenrovia.partybanners.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.print.PrintManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.zenrovia.partybanners.PBConsumer;
import com.zenrovia.partybanners.R;
import com.zenrovia.partybanners.adapters.PrintDocumentAdapter;
import com.zenrovia.partybanners.billing.BillingManager;
import com.zenrovia.partybanners.datastore.BannerStore;
import com.zenrovia.partybanners.models.Banner;
import com.zenrovia.partybanners.models.Image;
import com.zenrovia.partybanners.models.Leaf;
import com.zenrovia.partybanners.models.Product;
import com.zenrovia.partybanners.utils.BannerUtil;
import com.zenrovia.partybanners.utils.LeafSize;
import com.zenrovia.partybanners.views.BannerView;
import com.zenrovia.pop.Pop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class BannerActivity extends BaseActivity {
    private static final String TAG = BannerActivity.class.getSimpleName();
    /**
     * The IDs of the five size buttons. selectBannerSize walks this array to repaint every button
     * except the one clicked.
     */
    private static final int[] SIZE_SELECTOR_BUTTON_IDS = new int[]{R.id.btnSize5by7, R.id.btnSize3_6by5, R.id.btnSize3by4_2, R.id.btnSize2by2_8, R.id.btnSize1by1_4,};
    /**
     * Both maps are keyed by the ID of a terms section's header row. expandClose looks up the
     * matching arrow and body, so it only works for the three keys registered below.
     */
    private static final Map<Integer, Integer> TNC_UPDOWN_ARROW, TNC_BODY;
    private Product product;
    private String productJson;
    private SkuDetails skuDetails;

    private AppCompatTextView atvProductName, atvProductPrice, atvPrintSample, atvPurchaseMsg;
    private BannerView bannerView;
    private AppCompatButton btnCheckout;
    private AppCompatButton btnSize5by7, btnSize36by5, btnSize3by42, btnSize2by28, btnSize1by14;
    /**
     * Key into LeafSize.NAME_DIMENSION_MAP when printing. It starts as the 5x7 button's ID, so
     * printing works before any size is tapped.
     */
    private int selectedSizeId = R.id.btnSize5by7; //default size
    private Banner banner;
    /**
     * Set from stored purchases in renderProduct and set to true after a successful purchase.
     * uiState and buyOrPrintBanner both branch on it.
     */
    private boolean isUserHaveValidPurchase;
    /**
     * Starts at 0, so the first 20-second check passes because the current time minus 0 is far
     * above 20000 ms.
     */
    private long lastInterstitialAdShownAt;
    /**
     * Written by the reward listener while the rewarded ad is showing. It is read and reset to 0
     * when that ad is dismissed.
     */
    private int adRewardsEarned = 0;
    private MaterialButton mbEditBanner, mbPersonalizeText;
    private AppCompatImageView aivUpdateProductImage, aivFullScreen;

    static {

        TNC_UPDOWN_ARROW = new HashMap<>();
        TNC_BODY = new HashMap<>();
        TNC_UPDOWN_ARROW.put(R.id.rlTnC1, R.id.aivTnCArrow1);
        TNC_UPDOWN_ARROW.put(R.id.rlTnC2, R.id.aivTnCArrow2);
        TNC_UPDOWN_ARROW.put(R.id.rlTnC3, R.id.aivTnCArrow3);

        TNC_BODY.put(R.id.rlTnC1, R.id.atvTnCBody1);
        TNC_BODY.put(R.id.rlTnC2, R.id.atvTnCBody2);
        TNC_BODY.put(R.id.rlTnC3, R.id.atvTnCBody3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The ad unit IDs and the layout are set before super.onCreate runs, and the billing
        // manager and views are created right after it.
        setInterstitialAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        setRewardedInterstitialAdUnitId("YOUR_REWARDED_INTERSTITIAL_AD_UNIT_ID");
        setContentView(R.layout.activity_banner);
        super.onCreate(savedInstanceState);
        billingManager = new BillingManager(this);

        initUIElements();

        renderProduct();
    }


    private void renderProduct() {
        // The product arrives only through the "PRODUCT" intent extra. A missing extra or JSON
        // that parses to null closes the screen.
        productJson = getIntent().getStringExtra("PRODUCT");
        if (productJson == null) {
            toast("no product to render");
            finish();
            return;
        }

        product = gson.fromJson(productJson, Product.class);
        if (product == null) {
            toast("no product to render");
            finish();
            return;
        }

        saveRecentlyExploredProduct(product.getId());
        if (!isTestModeEnabled()) {
            BannerStore.updateCounts(product.getId(), "totalViews");
        }

        atvProductName.setText(product.getName());

        // This must be set before getSKUsAndUpdateUI, because that call runs uiState at once and
        // uiState reads this flag.
        isUserHaveValidPurchase = checkIfPurchasedItemIsValidAndActiveById(product.getSkuId());

        getSKUsAndUpdateUI(product.getSkuId());

        banner = product.getBanner();
        if (banner == null) {
            toast("no banner in product");
            finish();
            return;
        }

        // The loading indicator is hidden and the banner drawn only on the call where isOver is
        // true. Failed loads also count toward completion, so one broken image does not leave the
        // spinner up.
        downloadAndCacheBitmaps(banner, new PBConsumer<Integer, Boolean>() {
            @Override
            public void accept(Integer fileNo, Boolean isOver) {
                if (isOver) {
                    bannerView.setBanner(banner);
                    pbLoading.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initUIElements() {
        atvProductName = findViewById(R.id.atvProductName);
        atvProductPrice = findViewById(R.id.atvProductPrice);

        btnCheckout = findViewById(R.id.btnCheckout);
        btnCheckout.setOnClickListener(this::openPrintWindow);

        atvPrintSample = findViewById(R.id.atvPrintSample);
        atvPurchaseMsg = findViewById(R.id.atvPurchaseMsg);
        atvPrintSample.setOnClickListener(this::openPrintWindow);

        aivUpdateProductImage = findViewById(R.id.aivUpdateProductImage);
        aivFullScreen = findViewById(R.id.aivFullScreen);
        aivFullScreen.setOnClickListener(this::fullScreenView);
        aivUpdateProductImage.setVisibility(isTestModeEnabled() ? View.VISIBLE : View.GONE);
        aivUpdateProductImage.setOnClickListener(this::updateProductBanner);

        bannerView = findViewById(R.id.cvBannerView);
        bannerView.setOnClickListener(this::fullScreenView);
        mbEditBanner = findViewById(R.id.mbEditBanner);
        mbEditBanner.setOnClickListener(this::openBannerEditor);

        mbPersonalizeText = findViewById(R.id.mbPersonalizeText);
        mbPersonalizeText.setOnClickListener(this::openBannerTextDialog);

        btnSize5by7 = findViewById(R.id.btnSize5by7);
        btnSize36by5 = findViewById(R.id.btnSize3_6by5);
        btnSize3by42 = findViewById(R.id.btnSize3by4_2);
        btnSize2by28 = findViewById(R.id.btnSize2by2_8);
        btnSize1by14 = findViewById(R.id.btnSize1by1_4);

        btnSize5by7.setOnClickListener(this::selectBannerSize);
        btnSize36by5.setOnClickListener(this::selectBannerSize);
        btnSize3by42.setOnClickListener(this::selectBannerSize);
        btnSize2by28.setOnClickListener(this::selectBannerSize);
        btnSize1by14.setOnClickListener(this::selectBannerSize);


    }

    private void fullScreenView(View view) {
        // Builds a fresh Product that carries only the current banner. The viewer therefore sees
        // any text set here, but gets no name, SKU or ID.
        Product newProduct = new Product();
        newProduct.setBanner(banner);
        Intent intent = new Intent(BannerActivity.this, BannerViewActivity.class);
        intent.putExtra("PRODUCT", gson.toJson(newProduct, Product.class));

        startActivity(intent);
    }

    private void getSKUsAndUpdateUI(String sku) {
        // Runs uiState before any lookup so the free or purchased state shows immediately. A null
        // or empty SKU returns right after that.
        uiState();
        if (sku == null || sku.isEmpty()) return;

        SkuDetailsResponseListener skuResponseListener = new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // The callback may arrive off the main thread. uiState posts its work through
                // runOnUiThread for that reason.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList == null) {
                    toast("error loading product");
                    return;
                }
                // Only one SKU is queried, so at most one entry is expected. If more came back,
                // skuDetails would end up holding the last one.
                for (SkuDetails s : skuDetailsList) {
                    skuDetails = s;
                    uiState();
                }
            }
        };

        List<String> skuList = new ArrayList<>();
        skuList.add(sku);
        billingManager.querySkuDetailsAsync(BillingClient.SkuType.INAPP, skuList, skuResponseListener);


    }

    private void uiState() {
        runOnUiThread(() -> {
            // There are three states. With no SKU and no details the product is free. With a
            // recorded purchase it is shown as purchased. Otherwise the price is shown, or "PAID"
            // until details load. For example, an empty SKU string is not null, so without a
            // recorded purchase it shows "Buy now" and "PAID".
            if (skuDetails == null && product.getSkuId() == null) {
                btnCheckout.setText(R.string.print_or_download);
                atvPrintSample.setVisibility(View.GONE);
                atvProductPrice.setText(R.string.capital_free);
                return;
            }

            if (isUserHaveValidPurchase) {
                btnCheckout.setText(R.string.print_or_download);
                atvPrintSample.setVisibility(View.GONE);
                atvProductPrice.setText(R.string.purchased);
                return;
            }

            btnCheckout.setText(R.string.buy_now);
            atvProductPrice.setText(skuDetails != null ? skuDetails.getPrice() : "PAID");
            atvPrintSample.setVisibility(View.VISIBLE);

        });

    }

    private Set<String> getImageUrlSetFromLeaves(Banner banner) {
        // A set removes repeated URLs. If two leaves share one image and a third has another, the
        // size is 2. This lets downloadAndCacheBitmaps compare its counter against the number of
        // distinct downloads.
        Set<String> imageUrls = new HashSet<>();
        List<Leaf> leaves = new ArrayList<>();
        if (banner.getLeaves() != null)
            leaves.addAll(banner.getLeaves());
        if (banner.getSpecialLeaves() != null)
            leaves.addAll(banner.getSpecialLeaves());


        for (Leaf leaf : leaves) {
            if (leaf.getImages() == null) continue;
            for (Image image : leaf.getImages()) {
                if (image.getUrl() != null) {
                    imageUrls.add(image.getUrl());
                }

            }
        }

        return imageUrls;
    }

    private void downloadAndCacheBitmaps(Banner banner, final PBConsumer<Integer, Boolean> statusUpdateConsumer) {
        final Set<String> imageUrls = getImageUrlSetFromLeaves(banner);
        // With no images the caller is told at once that loading is finished, so the banner still
        // renders.
        if (imageUrls.isEmpty()) {
            statusUpdateConsumer.accept(0, true);
            return;
        }

        // One counter is shared by cache hits and by Glide callbacks. Every URL adds exactly one
        // to it, whether it hits the cache, loads or fails.
        final AtomicInteger downloadedFileNumber = new AtomicInteger(0);

        for (final String url : imageUrls) {
            Bitmap imageBitmap = appCache.get(url);
            if (imageBitmap != null) {
                downloadedFileNumber.getAndIncrement();
                // Cache hits report synchronously. For example, with 3 URLs and 1 already cached,
                // accept(1,false) fires here, and the two loads later report (2,false) and then
                // (3,true) in whichever order they finish.
                statusUpdateConsumer.accept(downloadedFileNumber.get(), downloadedFileNumber.get() == imageUrls.size());
                continue;
            }
            // The URL must be one that Firebase Storage can resolve into a reference.
            StorageReference ref = FirebaseStorage.getInstance().getReferenceFromUrl(url);

            Glide.with(this)
                    .asBitmap()
                    .load(ref)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // The bitmap is stored under its URL, which is the same key checked
                            // above on later visits.
                            appCache.put(url, resource);
                            downloadedFileNumber.getAndIncrement();
                            statusUpdateConsumer.accept(downloadedFileNumber.get(), downloadedFileNumber.get() == imageUrls.size());
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            downloadedFileNumber.getAndIncrement();
                            statusUpdateConsumer.accept(downloadedFileNumber.get(), downloadedFileNumber.get() == imageUrls.size());
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });

        }
    }

    /**
     * Walks the same leaf images as getImageUrlSetFromLeaves and looks up each URL in appCache.
     * The returned bitmaps are not kept.
     */
    private void cacheBannersLocalImages(Banner banner) {
        List<Leaf> leaves = new ArrayList<>();
        if (banner.getLeaves() != null)
            leaves.addAll(banner.getLeaves());
        if (banner.getSpecialLeaves() != null)
            leaves.addAll(banner.getSpecialLeaves());


        for (Leaf leaf : leaves) {
            if (leaf.getImages() == null) continue;
            for (Image image : leaf.getImages()) {
                String url = image.getUrl();
                if (url == null) continue;
                appCache.get(url);
            }
        }
    }


    public void openBannerEditor(View ignoredButton) {
        Bundle bundle = new Bundle();
        bundle.putString("open", "banner_editor");
        // Logs an "action" event before leaving the screen.
        mFirebaseAnalytics.logEvent("action", bundle);

        Intent intent = new Intent(this, LeafActivity.class);
        // Forwards the JSON exactly as it was received, not a re-serialised copy of the banner
        // object.
        intent.putExtra("PRODUCT", productJson);
        startActivity(intent);
        // Finishing this screen means Back from the editor does not return to it.
        finish();
    }


    public void openBannerTextDialog(View view) {
        Pop.on(this).title(R.string.enter_banner_text).layout(R.layout.banner_text_capture).when(new Pop.Yah() {
            @Override
            public void clicked(DialogInterface dialog, View dialogView) {

                AppCompatEditText etBannerText = dialogView.findViewById(R.id.etBannerText);
                // The text is trimmed before the length check. At least 4 characters are required,
                // so "Hi!" is rejected and "Yay!" passes.
                String bannerText = etBannerText.getText().toString().trim();
                if (bannerText.length() <= 3) {
                    Toast.makeText(BannerActivity.this, "Text must be more than 3 letter long", Toast.LENGTH_LONG).show();
                    return;
                }

                // Both the view and the model banner are updated, so later prints and the
                // full-screen view use the new text.
                bannerView.setBannerText(bannerText);
                banner.setText(bannerText);

                Bundle bundle = new Bundle();
                bundle.putString("open", "banner_text");
                bundle.putString("text", bannerText);
                mFirebaseAnalytics.logEvent("action", bundle);


            }
        }).when(new Pop.Nah() {
            @Override
            public void clicked(DialogInterface dialog, View view) {
                dialog.dismiss();
            }
        }).show();
    }

    public void openPrintWindow(View view) {

        // Only products without a SKU, or a null product, go through ads. Paid products fall
        // straight through to buyOrPrintBanner.
        if (product == null || product.getSkuId() == null) {
            if (rewardedAd != null) {
                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // A full-screen ad is shown only once, so the reference is cleared and
                        // initAds is called to load the next one.
                        rewardedAd = null;
                        initAds();
                        // Printing happens only if the reward callback fired before the ad was
                        // dismissed. Closing the ad early shows a message instead.
                        if (adRewardsEarned > 0) {
                            adRewardsEarned = 0;
                            buyOrPrintBanner(view);
                        } else {
                            Toast.makeText(BannerActivity.this, "In order to print banner, please watch full ad", Toast.LENGTH_LONG).show();
                        }

                    }
                });
                rewardedAd.show(this, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        adRewardsEarned = rewardItem.getAmount();
                        Toast.makeText(BannerActivity.this, "onRewarded! currency: " + rewardItem.getType() + "    amount: " + rewardItem.getAmount(), Toast.LENGTH_SHORT).show();
                    }
                });

                return;
            }

            // The interstitial is used only when no rewarded ad is ready and 20 seconds have
            // passed since the last one was shown. Printing then follows dismissal whether or not
            // the ad was watched through.
            if (mInterstitialAd != null && isLastAdsShownBefore20Sec()) {
                lastInterstitialAdShownAt = System.currentTimeMillis();
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        mInterstitialAd = null;
                        buyOrPrintBanner(view);
                        initAds();

                    }
                });
                mInterstitialAd.show(this);
                return;
            }

        }
        buyOrPrintBanner(view);


    }

    public void buyOrPrintBanner(View view) {
        // Only the checkout button on an unpurchased product with loaded SKU details starts a
        // purchase. The sample link and every other case go on to print.
        if (view.getId() == R.id.btnCheckout && !isUserHaveValidPurchase && skuDetails != null) {
            billingManager.startPurchaseFlow(skuDetails, itemConsumedListener);
            // The spinner stays visible until itemConsumedListener hides it.
            pbLoading.setVisibility(View.VISIBLE);
            return;
        }

        // Sample prints rewrite leaf characters on this returned list, not on the banner field
        // directly.
        List<Leaf> finalLeaves = BannerUtil.prepareFinalRenderableBannerLeaves(banner);
        if (view.getId() == R.id.atvPrintSample) {
            // sample prints replace every non-blank leaf character with "A"
            for (Leaf leaf : finalLeaves) {
                final String textVal = leaf.getText().getLeafChar().trim();
                if ("".equals(textVal)) continue;
                leaf.getText().setLeafChar("A");
            }
        }

        // The size comes from the last tapped size button, and its width and height are passed to
        // the print adapter.
        LeafSize.Dimension leafSize = LeafSize.NAME_DIMENSION_MAP.get(selectedSizeId);
        PrintManager pm = (PrintManager) getSystemService(PRINT_SERVICE);
        PrintDocumentAdapter pda = new PrintDocumentAdapter(BannerActivity.this, product.getId(), finalLeaves, leafSize.width, leafSize.height);
        pm.print(getString(R.string.app_name) + " Document", pda, null);

        Bundle bundle = new Bundle();
        bundle.putString("open", "print");

        mFirebaseAnalytics.logEvent("action", bundle);
        // Store print counts are raised only for real prints outside test mode. Sample prints are
        // never counted.
        if (!isTestModeEnabled() && view.getId() != R.id.atvPrintSample) {
            BannerStore.updateCounts(product.getId(), "totalPrints");
        }
    }

    private boolean isLastAdsShownBefore20Sec() {
        // For example, with an ad shown at 100000 ms and a click at 115000 ms, the gap is 15000,
        // which is not above 20000. The method returns false, so the print runs without an
        // interstitial.
        return (System.currentTimeMillis() - lastInterstitialAdShownAt) > (20 * 1000);

    }

    /**
     * Receives the result of the purchase flow started in buyOrPrintBanner. UI changes are posted
     * to the main thread, while the purchase record and the flag update are done in the callback
     * itself.
     */
    BillingManager.ItemConsumedListener itemConsumedListener = new BillingManager.ItemConsumedListener() {
        @Override
        public void onItemConsume(Purchase purchase, BillingResult billingResult) {
            try {
                runOnUiThread(() -> {
                    pbLoading.setVisibility(View.GONE);
                    // A cancelled purchase only hides the spinner and shows no message.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED)
                        return;
                    atvPurchaseMsg.setVisibility(View.VISIBLE);
                    atvPurchaseMsg.setTextColor(Color.WHITE);
                    // The red background is applied first as the failure style. A successful
                    // result then switches it to green with the ready message.
                    atvPurchaseMsg.setBackgroundColor(Color.parseColor("#E4002b"));
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        atvPurchaseMsg.setBackgroundColor(Color.parseColor("#08875B"));
                        atvPurchaseMsg.setTextColor(Color.WHITE);
                        atvPurchaseMsg.setText(R.string.your_banner_is_ready_to_download);

                    }

                });
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Recording the purchase and setting the flag before uiState switches the
                    // checkout button to print mode. The next tap then prints instead of buying
                    // again.
                    saveMyPurchasedItem(purchase, product.getId());
                    isUserHaveValidPurchase = true;
                    uiState();
                } else {
                    Log.e(TAG, String.format(Locale.US, "onCreate: error in purchasing item:: msg: %s, code: %d", billingResult.getDebugMessage(), billingResult.getResponseCode()));
                    runOnUiThread(() -> {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED)
                            return;
                        atvPurchaseMsg.setVisibility(View.VISIBLE);
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    public void selectBannerSize(View v) {
        AppCompatButton selectedButton = (AppCompatButton) v;
        // The clicked button is highlighted even if its ID is not in the size array.
        // selectedSizeId changes only when the ID matches one of the five.
        selectedButton.setBackgroundColor(ContextCompat.getColor(BannerActivity.this, R.color.black));
        selectedButton.setTextColor(ContextCompat.getColor(BannerActivity.this, R.color.white));
        for (Integer id : SIZE_SELECTOR_BUTTON_IDS) {
            if (id == v.getId()) {
                selectedSizeId = v.getId();
                continue;
            }

            AppCompatButton button = findViewById(id);
            button.setBackgroundColor(ContextCompat.getColor(BannerActivity.this, R.color.white));
            button.setTextColor(ContextCompat.getColor(BannerActivity.this, R.color.black));
        }
    }

    public void expandClose(View view) {
        AppCompatTextView body = findViewById(TNC_BODY.get(view.getId()));
        AppCompatImageView arrow = findViewById(TNC_UPDOWN_ARROW.get(view.getId()));
        // Toggles the section body and flips the arrow to match, down when collapsed and up when
        // expanded.
        if (body.getVisibility() == View.VISIBLE) {
            body.setVisibility(View.GONE);
            arrow.setImageResource(R.drawable.chevron_down);

        } else {
            body.setVisibility(View.VISIBLE);
            arrow.setImageResource(R.drawable.chevron_up);
        }

    }

    private void updateProductBanner(View view) {
        // The button that triggers this is visible only in test mode. It uploads whatever the
        // banner view currently renders.
        if (bannerView.getBitmap() == null) {
            toast("banner image is null");
            return;
        }
        final String oldUrl = product.getProductImageUrl();
        Log.i(TAG, "updateProductBanner: oldUrl==" + oldUrl);

        // The upload name combines the product ID and the current time in milliseconds, so
        // repeated uploads do not reuse a name.
        BannerStore.uploadBitmap(product.getId() + "_" + System.currentTimeMillis(), bannerView.getBitmap(), new PBConsumer<String, String>() {
            @Override
            public void accept(String url) {
                // The new URL is written to the local product, the banner thumbnail and the
                // product's productImageUrl attribute before the old file is removed.
                product.setProductImageUrl(url);
                BannerStore.updateBannerProductThumbnailUrl(product.getId(), url);
                BannerStore.updateProductAttribute(product.getId(), "productImageUrl", url);

                if (oldUrl != null) {
                    // The old file is deleted by the last path segment of its URL. For example,
                    // "a/b/c.png" gives "c.png". A URL made only of slashes splits into an empty
                    // array, and nothing is removed.
                    String[] arr = oldUrl.split("/");
                    if (arr.length > 0) {
                        BannerStore.removeProductImage(arr[arr.length - 1]);
                    }
                }

                toast("banner image updated");
            }
        });
    }

}
