/*
 * Shows one product's banner. The product arrives as JSON in the "PRODUCT" intent extra and is
 * parsed with the inherited Gson. The banner is drawn only after every image it refers to has been
 * handled. Image URLs are collected from the banner's leaves and special leaves. Any URL not
 * already in the shared app cache is loaded from Firebase Storage through Glide. Each URL counts
 * as done whether it was cached, loaded or failed, and the view is filled and the spinner hidden
 * when that count reaches the number of distinct URLs.
 */
package com.zenrovia.partybanners.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.zenrovia.partybanners.PBConsumer;
import com.zenrovia.partybanners.R;
import com.zenrovia.partybanners.models.Banner;
import com.zenrovia.partybanners.models.Image;
import com.zenrovia.partybanners.models.Leaf;
import com.zenrovia.partybanners.models.Product;
import com.zenrovia.partybanners.views.BannerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class BannerViewActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_banner_view);

    renderProduct();
  }

  private void renderProduct() {
    // A missing extra, JSON that parses to null, or a product without a banner each end the
    // activity with a toast, so the steps after these checks can rely on a non-null banner.
    String productJson = getIntent().getStringExtra("PRODUCT");
    if (productJson == null) {
      toast("no product to render");
      finish();
      return;
    }
    Product product = gson.fromJson(productJson, Product.class);
    if (product == null) {
      toast("no product to render");
      finish();
      return;
    }
    Banner banner = product.getBanner();
    if (banner == null) {
      toast("no banner in product");
      finish();
      return;
    }
    ProgressBar pbLoading = findViewById(R.id.pbLoading);
    pbLoading.setVisibility(View.VISIBLE);
    // Only the call with isCompleted true acts and earlier progress calls are ignored, so
    // setBanner runs once, after the last image URL has been handled and the cache holds every
    // image that loaded.
    downloadAndCacheBitmaps(banner, new PBConsumer<Integer, Boolean>() {
      @Override
      public void accept(Integer currentFileNo, Boolean isCompleted) {
      if (isCompleted) {
        BannerView cvBannerView = findViewById(R.id.cvBannerView);
        cvBannerView.setBanner(banner);
        pbLoading.setVisibility(View.GONE);
      }
    }});
  }

  /**
   * Reports progress as (handled count, handled count equals URL total). With three URLs the calls
   * carry 1/false, 2/false and 3/true, in whatever order the cache hits and loads finish.
   */
  private void downloadAndCacheBitmaps(Banner banner, PBConsumer<Integer, Boolean> statusUpdateConsumer) {
    Set<String> urlSet = getImageUrlSetFromLeaves(banner);
    if (urlSet.isEmpty()) {
      // With no images there is nothing to wait for, so completion is reported at once with count
      // 0.
      statusUpdateConsumer.accept(0, true);
      return;
    }

    // Shared by the loop and the Glide callbacks; an AtomicInteger gives the anonymous classes a
    // counter they can change, since captured locals must be effectively final.
    AtomicInteger downloadedFileNumber = new AtomicInteger(0);

    for (String url : urlSet) {
      Bitmap urlBitmap = appCache.get(url);
      if (urlBitmap != null) {
        downloadedFileNumber.getAndIncrement();
        statusUpdateConsumer.accept(downloadedFileNumber.get(), downloadedFileNumber.get() == urlSet.size());
        continue;
      }
      StorageReference storageReference = FirebaseStorage.getInstance().getReferenceFromUrl(url);

      // Glide.with(this) ties the request to this activity's lifecycle.
      Glide.with(this)
          .asBitmap()
          .load(storageReference)
          .into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
              // Cached under its URL so a later render finds it in the loop above and skips the
              // download.
              appCache.put(url, resource);
              downloadedFileNumber.getAndIncrement();
              statusUpdateConsumer.accept(downloadedFileNumber.get(), downloadedFileNumber.get() == urlSet.size());
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
              // A failed image still counts, so one broken URL cannot keep the banner from being
              // shown.
              downloadedFileNumber.getAndIncrement();
              statusUpdateConsumer.accept(downloadedFileNumber.get(), downloadedFileNumber.get() == urlSet.size());
            }
          });
    }
  }

  /**
   * Returns a set, so a URL used by several images is downloaded and counted once. Null leaf
   * lists, null image lists and null URLs are skipped.
   */
  private Set<String> getImageUrlSetFromLeaves(Banner banner) {
    Set<String> urlSet = new HashSet<>();

    List<Leaf> leaves = new ArrayList<>();
    if (banner.getLeaves() != null) {
      leaves.addAll(banner.getLeaves());
    }
    if (banner.getSpecialLeaves() != null) {
      leaves.addAll(banner.getSpecialLeaves());
    }

    for (Leaf leaf : leaves) {
      if (leaf.getImages() == null) {
        continue;
      }
      for (Image image : leaf.getImages()) {
        if (image.getUrl() != null) {
          urlSet.add(image.getUrl());
        }
      }
    }
    return urlSet;
  }
}
