/*
 * Lists banner products as cards with a thumbnail, name and view and print counts, and opens the
 * banner editor when a card's picture is tapped. Each ViewHolder binds one product. It picks
 * between a stored image loaded from Firebase Storage and a banner drawn on the card, and in test
 * mode it also shows admin actions that write changes through BannerStore. Pending products get
 * delete and publish buttons that update the store and drop the card from the shared products
 * list. Taps on products without a SKU may first show the activity's interstitial ad, limited to
 * one per 20 seconds by a timestamp kept on the adapter.
 */
package com.zenrovia.partybanners.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.gson.Gson;
import com.zenrovia.partybanners.Constants;
import com.zenrovia.partybanners.PBConsumer;
import com.zenrovia.partybanners.R;
import com.zenrovia.partybanners.activities.BannerActivity;
import com.zenrovia.partybanners.activities.BaseActivity;
import com.zenrovia.partybanners.datastore.BannerStore;
import com.zenrovia.partybanners.models.Product;
import com.zenrovia.partybanners.utils.BannerUtil;
import com.zenrovia.partybanners.views.BannerView;
import com.zenrovia.pop.Pop;

import java.util.List;

public class PreparedBannerAdapter extends RecyclerView.Adapter<PreparedBannerAdapter.ViewHolder> {
    private static final String TAG = PreparedBannerAdapter.class.getSimpleName();
    /**
     * The list is shared with the caller and edited in place by clearProducts, addProduct and
     * removeProduct, each of which notifies the adapter.
     */
    private List<Product> products;
    private BaseActivity baseActivity;
    /**
     * Compared with MY_CREATIONS to hide the view and print counts on each card.
     */
    private String displayMode;
    /**
     * Shared by all cards, so the 20-second ad gap holds across the whole list. It starts at 0, so
     * the first check always passes.
     */
    private long lastInterstitialAdShownAt;
    private OnRecordLoaded onRecordLoaded;

    /**
     * A null list is left alone; otherwise every card is dropped at once with a full refresh.
     */
    public void clearProducts() {
        if (products != null) {
            this.products.clear();
            this.notifyDataSetChanged();
        }
    }

    public interface OnRecordLoaded {
        void hasRecordLoaded(boolean success);
    }


    public PreparedBannerAdapter(List<Product> products, Activity activity, String displayMode) {
        this.products = products;
        // The cast means any Activity that is not a BaseActivity fails here with a
        // ClassCastException.
        this.baseActivity = (BaseActivity) activity;
        this.displayMode = displayMode;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.prepared_banner_item, parent, false);
        return new PreparedBannerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(products.get(position));
        // Fires each time row 0 is bound, which can happen more than once as the list scrolls or
        // refreshes, and it only ever reports true.
        if (onRecordLoaded != null && position == 0) {
            onRecordLoaded.hasRecordLoaded(true);
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Skips a product whose id is already listed, so adding it twice leaves one card. A new
     * product goes to the end and the whole list is refreshed.
     */
    public void addProduct(Product product) {
        for (Product originalProduct : products) {
            if (originalProduct.getId().equals(product.getId())) {
                return;
            }
        }
        this.products.add(product);
        this.notifyDataSetChanged();
    }

    /**
     * Linear search for the first product with this id; an unknown id leaves the list untouched.
     * Only the found index is notified, so the cards after it shift without a full rebind.
     */
    public void removeProduct(String id) {
        int i = 0;
        while (i < products.size() && !products.get(i).getId().equals(id)) {
            i++;
        }

        if (i < products.size()) {
            products.remove(i);
            this.notifyItemRemoved(i);

        }
    }

    /**
     * One product card. bind rewires every listener on each call because holders are reused for
     * other products.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final AppCompatImageView ivProduct;
        private final BannerView ivProductBannerView;
        private final AppCompatImageView ivDeleteProduct;
        private final AppCompatImageView ivPublishProduct;
        private final AppCompatTextView atwFreeOrPaid;
        private final AppCompatTextView atvProductName;
        private final AppCompatTextView atvViewCounts;
        private final AppCompatTextView atvPrintCounts;
        private final RelativeLayout rlProductDetailsContainer;
        private final RelativeLayout rlViewDetailsContainer;
        private final AppCompatImageView aivEditTitleAdminOnly;
        private final AppCompatImageView ivAdminMenu;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivProduct = itemView.findViewById(R.id.ivProduct);
            ivProductBannerView = itemView.findViewById(R.id.ivProductBannerView);
            ivDeleteProduct = itemView.findViewById(R.id.ivDeleteProduct);
            ivPublishProduct = itemView.findViewById(R.id.ivPublishProduct);
            atwFreeOrPaid = itemView.findViewById(R.id.atwFreeOrPaid);
            atvProductName = itemView.findViewById(R.id.atvProductName);
            atvViewCounts = itemView.findViewById(R.id.atvViewCounts);
            atvPrintCounts = itemView.findViewById(R.id.atvPrintCounts);
            rlProductDetailsContainer = itemView.findViewById(R.id.rlProductDetailsContainer);
            rlViewDetailsContainer = itemView.findViewById(R.id.rlViewDetailsContainer);
            aivEditTitleAdminOnly = itemView.findViewById(R.id.aivEditTitleAdminOnly);
            ivAdminMenu = itemView.findViewById(R.id.ivAdminMenu);
        }

        void bind(Product product) {


            try {
                // The admin-only controls follow test mode on every bind.
                aivEditTitleAdminOnly.setVisibility(baseActivity.isTestModeEnabled()?View.VISIBLE: View.GONE);
                ivAdminMenu.setVisibility(baseActivity.isTestModeEnabled()?View.VISIBLE: View.GONE);
                rlViewDetailsContainer.setVisibility(Constants.DisplayMode.MY_CREATIONS.toString().equals(displayMode) ? View.GONE : View.VISIBLE);
                // In test mode, a product whose image URL is missing or does not contain its id is
                // drawn from its banner instead, and if it is active the drawn picture is uploaded
                // as its thumbnail. Example: an active product with id "p1" and a URL lacking "p1"
                // gets a new thumbnail.
                if (baseActivity.isTestModeEnabled() && (product.getProductImageUrl() == null || !product.getProductImageUrl().contains(product.getId()))) {
                    ivProductBannerView.setBanner(product.getBanner());
                    ivProductBannerView.setVisibility(View.VISIBLE);
                    ivProduct.setVisibility(View.GONE);
                    if ("active".equals(product.getStatus())) {
                        uploadDrawnThumbnail(product);
                    }
                } else if ((product.getProductImageUrl() == null || "".equals(product.getProductImageUrl()))) {
                    ivProductBannerView.setBanner(product.getBanner());
                    ivProductBannerView.setVisibility(View.VISIBLE);
                    ivProduct.setVisibility(View.GONE);
                } else {
                    // The stored URL is turned into a Firebase Storage reference, and Glide shows
                    // the placeholder drawable if the load fails. A URL that cannot be parsed
                    // throws here and lands in the catch below.
                    StorageReference imageUrl = FirebaseStorage.getInstance().getReferenceFromUrl(product.getProductImageUrl());

                    Glide.with(ivProduct.getContext()).load(imageUrl).error(R.drawable.product_1).into(ivProduct);
                    ivProduct.setVisibility(View.VISIBLE);
                    ivProductBannerView.setVisibility(View.GONE);

                }

                // A product without a SKU is treated as free, so the badge shows only when the SKU
                // is null; an empty SKU hides it.
                atwFreeOrPaid.setVisibility(product.getSkuId() == null ? View.VISIBLE : View.GONE);
                atvProductName.setText(product.getName());
                atvViewCounts.setText(BannerUtil.formatNumber(product.getTotalViews(), baseActivity.getResources().getConfiguration().locale));
                atvPrintCounts.setText(BannerUtil.formatNumber(product.getTotalPrints(), baseActivity.getResources().getConfiguration().locale));

            } catch (Exception e) {
                // Any failure while binding falls back to the placeholder image and records the
                // product id in Crashlytics; the listeners below are still attached.
                Log.e(TAG, e.getMessage(), e);
                Glide.with(ivProduct.getContext()).load(R.drawable.product_1).fallback(R.drawable.product_1).into(ivProduct);
                FirebaseCrashlytics.getInstance().log("product image not found, product id: " + product.getId());
            }


            ivProduct.setOnClickListener((view) -> {
                edit(view, product);
            });

            ivProductBannerView.setOnClickListener((view) -> {
                edit(view, product);
            });


            // Delete and publish actions are offered only for pending products; a card reused for
            // any other product hides them.
            if ("pending".equals(product.getStatus())) {
                ivDeleteProduct.setVisibility(View.VISIBLE);
                // Deletion removes the creation from BannerStore and then drops its card locally.
                ivDeleteProduct.setOnClickListener((view) -> {
                    BannerStore.removeUserCreatedBanner(product.getId());
                    removeProduct(product.getId());
                });
                ivPublishProduct.setVisibility(View.VISIBLE);
                // Publishing marks the product active, stores it, uploads the banner drawn on the
                // card as its thumbnail and removes the card from the pending list right away. The
                // thumbnail URL is saved later, when the upload callback runs, on the product
                // object the lambda captured.
                ivPublishProduct.setOnClickListener((view) -> {
                    product.setStatus("active");
                    BannerStore.storeBannerProduct(product);
                    if ("active".equals(product.getStatus())) {
                        BannerStore.uploadBitmap(product.getId(), ivProductBannerView.getBitmap(), new PBConsumer<String, String>() {
                            @Override
                            public void accept(String url) {
                                product.setProductImageUrl(url);
                                BannerStore.updateBannerProductThumbnailUrl(product.getId(), url);
                            }
                        });
                    }
                    BannerStore.removeUserCreatedBanner(product.getId());
                    removeProduct(product.getId());
                });
            } else {
                ivDeleteProduct.setVisibility(View.GONE);
                ivPublishProduct.setVisibility(View.GONE);
            }

            this.aivEditTitleAdminOnly.setOnClickListener((view -> {
                editTitleAdminOnly(atvProductName, product);
            }));
            ivAdminMenu.setOnClickListener((view) -> {
                showAdminPopup(view, product);
            });
        }

        /**
         * Uploads the banner drawn on the card as the product's thumbnail and stores its URL. The
         * card has no size while it is bound, so its bitmap is taken once it is laid out.
         */
        private void uploadDrawnThumbnail(Product product) {
            ivProductBannerView.post(() -> BannerStore.uploadBitmap(product.getId(), ivProductBannerView.getBitmap(), new PBConsumer<String, String>() {
                @Override
                public void accept(String url) {
                    product.setProductImageUrl(url);
                    BannerStore.updateBannerProductThumbnailUrl(product.getId(), url);
                }
            }));
        }

        /**
         * Admin publish as a paid item: the status becomes "active_paid", the product is stored
         * and the drawn banner is uploaded. The toast appears only once the upload reports its
         * URL, and unlike the pending publish button, the card stays in the list.
         */
        private void publishProduct(Product product) {
            Log.i(TAG, "publishProduct: product " + product);
            product.setStatus("active_paid");
            BannerStore.storeBannerProduct(product);
            BannerStore.uploadBitmap(product.getId(), ivProductBannerView.getBitmap(), new PBConsumer<String, String>() {
                @Override
                public void accept(String url) {
                    product.setProductImageUrl(url);
                    BannerStore.updateBannerProductThumbnailUrl(product.getId(), url);
                    Toast.makeText(baseActivity, "item published!", Toast.LENGTH_LONG).show();
                    Log.i(TAG, "====publishProduct: DONE " + product);
                }
            });
        }

        private void showAdminPopup(View view, Product product) {
            // The click listener captures the product, so the chosen action applies to this card's
            // product.
            PopupMenu popupMenu = new PopupMenu(baseActivity, view);
            popupMenu.setOnMenuItemClickListener((item) -> {
                return onAdminMenuItemClick(item, product);
            });
            MenuInflater inflater = popupMenu.getMenuInflater();
            inflater.inflate(R.menu.admin_menu, popupMenu.getMenu());
            popupMenu.show();
        }

        /**
         * Returns true for the four handled items and false otherwise. Hide only rewrites the
         * stored status to pending; the card and the local product stay as they are. Update
         * thumbnail swaps the card to the drawn banner before uploading, because the upload reads
         * that view's bitmap.
         */
        public boolean onAdminMenuItemClick(MenuItem menuItem, Product product) {
            switch (menuItem.getItemId()) {
                case R.id.hide_product:
                    BannerStore.updateProductAttribute(product.getId(), "status", "pending");
                    return true;
                case R.id.update_thumbnail:
                    ivProductBannerView.setBanner(product.getBanner());
                    ivProductBannerView.setVisibility(View.VISIBLE);
                    ivProduct.setVisibility(View.GONE);
                    uploadDrawnThumbnail(product);
                    return true;
                case R.id.publish:
                    publishProduct(product);
                    return true;
                case R.id.update_product:
                    editProductSKU(product);
                    return true;
                default:
                    return false;
            }
        }

        /**
         * Prefills the field with the current SKU or, if there is none, with a hint. The entered
         * text is trimmed and saved both on the product and in the store. An empty entry saves an
         * empty SKU, which is not null, so the free badge and the ad before editing no longer
         * apply.
         */
        private void editProductSKU(Product product) {
            Pop.on(baseActivity)
                    .title("Enter new SKU")
                    .layout(R.layout.banner_text_capture)

                    .when((Pop.Yah) (dialogInterface, view) -> {
                        AppCompatEditText etBannerText = view.findViewById(R.id.etBannerText);
                        product.setSkuId(etBannerText.getText().toString().trim());
                        BannerStore.updateProductAttribute(product.getId(), "skuId", product.getSkuId());
                        baseActivity.toast("SKU updated for this product");
                    })
                    .when((Pop.Nah) (dialogInterface, view) -> {
                        dialogInterface.dismiss();
                    })
                    .show((view) -> {
                        AppCompatEditText etBannerText = view.findViewById(R.id.etBannerText);
                        if (product.getSkuId() == null || "".equals(product.getSkuId())) {
                            etBannerText.setHint("PRODUCT SKU");
                        } else {
                            etBannerText.setText(product.getSkuId());
                        }

                    });
        }

        /**
         * Saves only a trimmed title of at least 4 characters: "abc" is rejected with a toast,
         * while "abcd" is stored and shown on the card at once.
         */
        private void editTitleAdminOnly(AppCompatTextView atvTitle, Product product) {
            Pop.on(baseActivity)
                    .title("Enter new title")
                    .layout(R.layout.banner_text_capture)

                    .when((Pop.Yah) (dialogInterface, view) -> {
                        AppCompatEditText etBannerText = view.findViewById(R.id.etBannerText);
                        String text = etBannerText.getText().toString().trim();
                        if (text.length() <= 3) {
                            Toast.makeText(baseActivity, "Text must be more than 3 letter long", Toast.LENGTH_LONG).show();
                            return;
                        }
                        product.setName(text);
                        BannerStore.updateProductName(product.getId(), product.getName());
                        atvTitle.setText(product.getName());
                    })
                    .when((Pop.Nah) (dialogInterface, view) -> {
                        dialogInterface.dismiss();
                    })
                    .show((view) -> {
                        AppCompatEditText etBannerText = view.findViewById(R.id.etBannerText);
                        etBannerText.setText(product.getName());
                    });
        }


        /**
         * Only products without a SKU can trigger an ad, and only when the activity has one loaded
         * and more than 20 seconds have passed since this adapter last showed one. The timestamp
         * is set before showing. The editor opens only after the ad is dismissed, when the used ad
         * is cleared and initAds is called. Example: after an ad at 0 s, a tap at 15 s opens the
         * editor directly.
         */
        private void edit(View view, Product product) {
            if (product.getSkuId() == null) {
                if (baseActivity.mInterstitialAd != null && isLastAdsShownBefore20Sec()) {
                    lastInterstitialAdShownAt = System.currentTimeMillis();
                    baseActivity.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            baseActivity.mInterstitialAd = null;
                            openBannerActivityForEdit(view, product);
                            baseActivity.initAds();
                        }
                    });

                    baseActivity.mInterstitialAd.show(baseActivity);
                    return;
                }
            }

            openBannerActivityForEdit(view, product);


        }

        private boolean isLastAdsShownBefore20Sec() {
            // Strictly more than 20 000 ms, so a tap exactly 20 s later still skips the ad.
            return System.currentTimeMillis() - lastInterstitialAdShownAt > 20 * 1000;
        }

        private void openBannerActivityForEdit(View view, Product product) {
            // The product travels to BannerActivity as JSON under the "PRODUCT" extra, then a
            // "selected" analytics event records its id and name.
            Gson gson = new Gson();
            Intent bannerActivity = new Intent(view.getContext(), BannerActivity.class);
            bannerActivity.putExtra("PRODUCT", gson.toJson(product, Product.class));
            view.getContext().startActivity(bannerActivity);
            Bundle params = new Bundle();
            params.putString("product_id", product.getId());
            params.putString("product_name", product.getName());
            FirebaseAnalytics.getInstance(view.getContext()).logEvent("selected", params);
        }
    }

    /**
     * The listener is optional; with none set, binding row 0 reports nothing.
     */
    public void setOnRecordLoaded(OnRecordLoaded onRecordLoaded) {
        this.onRecordLoaded = onRecordLoaded;
    }
}
