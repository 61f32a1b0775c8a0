/*
 * Shows one list of banner products in a RecyclerView, chosen by the display mode passed in
 * through newInstance. HOME downloads every product from BannerStore and renders once the download
 * reports completion. MY_CREATIONS lists the creations held by the activity, while
 * RECENTLY_EXPLORED and MY_PURCHASES resolve ids against the compiled-in products and fetch the
 * rest from the store. Products fetched from the store pass through deleteDuplicateBanner, which
 * shares one key set across every load of this instance, and scroll position is saved and restored
 * through the layout manager that each render creates.
 */
package com.zenrovia.partybanners.activities;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zenrovia.partybanners.AvailableProducts;
import com.zenrovia.partybanners.Constants;
import com.zenrovia.partybanners.PBConsumer;
import com.zenrovia.partybanners.R;
import com.zenrovia.partybanners.adapters.PreparedBannerAdapter;
import com.zenrovia.partybanners.datastore.BannerStore;
import com.zenrovia.partybanners.models.Banner;
import com.zenrovia.partybanners.models.Product;
import com.zenrovia.partybanners.models.PurchaseDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class IndexFragment extends Fragment {
    private static final String DISPLAY_MODE = "DISPLAY_MODE";
    private static final String LIST_STATE_KEY = "LIST_STATE_KEY";
    /**
     * Keyed by the mode's toString, the same form that newInstance stores in the arguments.
     */
    static Map<String, Integer> TITLE_BY_DISPLAY_MODE = new HashMap<>();
    static {
        TITLE_BY_DISPLAY_MODE.put(Constants.DisplayMode.HOME.toString(), R.string.home);
        TITLE_BY_DISPLAY_MODE.put(Constants.DisplayMode.MY_CREATIONS.toString(), R.string.my_creation);
        TITLE_BY_DISPLAY_MODE.put(Constants.DisplayMode.MY_PURCHASES.toString(), R.string.my_purchases);
        TITLE_BY_DISPLAY_MODE.put(Constants.DisplayMode.RECENTLY_EXPLORED.toString(), R.string.recently_explored);
    }
    private int getTitle(String displayMode) {
        // An unknown or missing mode falls back to the home title.
        if(!TITLE_BY_DISPLAY_MODE.containsKey(displayMode)) return R.string.home;
        return TITLE_BY_DISPLAY_MODE.get(displayMode);
    }

    private static final String TAG = "IndexFragment";
    /**
     * Keys of every banner seen by this instance, built by deleteDuplicateBanner. The first banner
     * with a given key keeps it, and later ones are removed from the store.
     */
    private final Set<String> duplicateBanner = new HashSet<>();
    /**
     * The keys of this tab's own list, taken at the first listing of user banners, so that each
     * listing is checked against them and not against the user banners listed before it.
     */
    private Set<String> listedProductKeys;
    private final Gson gson= new Gson();
    private String displayMode;
    private RecyclerView rvBanner;
    private ProgressBar pbLoading;
    private PreparedBannerAdapter adapter;
    private BaseActivity baseActivity;
    private LinearLayoutManager mLayoutManager;
    private Parcelable mListState;
    private AppCompatTextView atvNoItemToShow;
    private AppCompatButton btnCreateNew;
    /**
     * Held by each instance; every HOME load replaces it with a new list.
     */
    private List<Product> downloadedProducts = new ArrayList<>();

    public IndexFragment() {
    }

    /**
     * The mode travels as its string in the arguments bundle, so it survives recreation; onCreate
     * reads it back.
     */
    public static IndexFragment newInstance(@NonNull Constants.DisplayMode displayMode) {
        IndexFragment fragment = new IndexFragment();
        Bundle args = new Bundle();
        args.putString(DISPLAY_MODE, displayMode.toString());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseActivity = (BaseActivity) getActivity();
        // Without arguments the mode stays null, so onViewCreated takes the HOME path and the
        // title defaults to home.
        if (getArguments() != null)
            this.displayMode = getArguments().getString(DISPLAY_MODE);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Scroll state exists only after a render has created the layout manager; before that,
        // nothing is saved.
        if (mLayoutManager != null) {
            mListState = mLayoutManager.onSaveInstanceState();
            outState.putParcelable(LIST_STATE_KEY, mListState);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) mListState = savedInstanceState.getParcelable(LIST_STATE_KEY);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The saved position is applied only if a layout manager already exists at resume. In HOME
        // mode it is created later, when the download completes.
        if (mListState != null && mLayoutManager != null) {
            mLayoutManager.onRestoreInstanceState(mListState);
        }
    }

    private void renderPurchasedItemsFromFireStore(List<String> productReferenceIds) {
        // A null or empty id list shows only the no-items message.
        if (productReferenceIds == null || productReferenceIds.isEmpty()) {
            pbLoading.setVisibility(View.GONE);
            atvNoItemToShow.setVisibility(View.VISIBLE);
        } else {
            List<Product> finalMyproducts = new ArrayList<>();
            Map<String, Product> productsMap = AvailableProducts.PRODUCT_ID_MAP;
            List<String> productRefIdsNotCompiledIn = new ArrayList<>();
            // Ids found in the compiled-in map are listed at once, and the rest are fetched. For
            // ids [a, b] with only a compiled in, a shows immediately and b is appended when the
            // store returns it.
            for (String productReferenceId : productReferenceIds) {
                if (productsMap.containsKey(productReferenceId)) {
                    finalMyproducts.add(productsMap.get(productReferenceId));
                } else {
                    productRefIdsNotCompiledIn.add(productReferenceId);
                }
            }
            adapter = new PreparedBannerAdapter(finalMyproducts, getActivity(), this.displayMode);
            // PREVENT_WHEN_EMPTY holds back scroll restoration until the adapter has items. This
            // matters here because fetched products arrive after the adapter is set.
            adapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
            adapter.setOnRecordLoaded(value -> {
                // The spinner is hidden the first time the adapter reports a loaded record with
                // true.
                if (pbLoading != null && pbLoading.getVisibility() != View.GONE && value)
                    pbLoading.setVisibility(View.GONE);
            });
            rvBanner.setAdapter(adapter);
            mLayoutManager = new LinearLayoutManager(getActivity());
            rvBanner.setLayoutManager(mLayoutManager);
            if (!productRefIdsNotCompiledIn.isEmpty()) {
                BannerStore.getProductListByReferenceIds(productRefIdsNotCompiledIn, new PBConsumer<String, Product>() {
                    @Override
                    public void accept(String id, Product product) {
                        // Here only fetched products are checked for duplicates; compiled-in ones
                        // are not.
                        deleteDuplicateBanner(product.getBanner(), id);
                        product.setId(id);
                        adapter.addProduct(product);
                    }
                });
            }
        }
    }

    private void renderMyCreations(@Nullable List<Product> myCreations) {
        // Unlike the other empty states, this one also shows the create-new button.
        if (myCreations == null || myCreations.isEmpty()) {
            pbLoading.setVisibility(View.GONE);
            atvNoItemToShow.setVisibility(View.VISIBLE);
            btnCreateNew.setVisibility(View.VISIBLE);
        } else {
            for(Product product:  myCreations) {
                // Clears each creation's image URL before the list is handed to the adapter.
                product.setProductImageUrl(null);
            }
            adapter = new PreparedBannerAdapter(myCreations, getActivity(), this.displayMode);
            // ALLOW restores scroll state at once, since the full list is present when the adapter
            // is set.
            adapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.ALLOW);
            adapter.setOnRecordLoaded(value -> {
                if (pbLoading != null && pbLoading.getVisibility() != View.GONE && value)
                    pbLoading.setVisibility(View.GONE);
            });
            rvBanner.setAdapter(adapter);
            mLayoutManager = new LinearLayoutManager(getActivity());
            rvBanner.setLayoutManager(mLayoutManager);
        }
    }

    private void prepareProductsListForRender() {
        // A fresh list is made for each load, so products from an earlier load are not mixed in.
        downloadedProducts =  new ArrayList<>();
        BannerStore.getProductList(new PBConsumer<String, Product>() {
            @Override
            public void accept(@NonNull String id, @NonNull Product product) {
                deleteDuplicateBanner(product.getBanner(), id);
                product.setId(id);
                downloadedProducts.add(product);
            }
        }, new PBConsumer<Boolean, String>() {
            @Override
            public void accept(Boolean aBoolean, String s) {
                // The completion callback renders whatever has been collected; its arguments are
                // not read.
                renderProductsInRecyclerView(downloadedProducts);
            }
        });
    }

    private void renderProductsInRecyclerView(List<Product> downloadedProducts) {
        adapter = new PreparedBannerAdapter(downloadedProducts, getActivity(), this.displayMode);
        // Keeps up to 50 off-screen item views cached.
        rvBanner.setItemViewCacheSize(50);
        adapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
        adapter.setOnRecordLoaded(value -> {
            if (pbLoading != null && pbLoading.getVisibility() != View.GONE && value)
                pbLoading.setVisibility(View.GONE);
        });
        rvBanner.setAdapter(adapter);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rvBanner.setLayoutManager(mLayoutManager);
    }

    // Keys the banner by its JSON under a fixed text; a banner whose key was already seen is removed from the store.
    private void deleteDuplicateBanner(@NonNull Banner banner, @NonNull String id) {
        // The text is replaced only while serialising, so banners that differ only in text get the
        // same key and each keeps its own text.
        String text = banner.getText();
        banner.setText("HAPPY BIRTHDAY MILO");
        String stringifiedBanner = gson.toJson(banner);
        banner.setText(text);
        // The key joins the JSON's length and hash; for example, 120 characters with hash 987 give
        // 120_987. Locale.US keeps the digits in plain ASCII form.
        String bannerKey = String.format(Locale.US, "%d_%d", stringifiedBanner.length(), stringifiedBanner.hashCode());
        // add returns false when the key is already present, and only then is the store entry for
        // this id removed.
        boolean noDuplicate = duplicateBanner.add(bannerKey);
        if (!noDuplicate) {
            BannerStore.removeUserCreatedBanner(id);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_index, container, false);
        // Registers this fragment for options-menu callbacks.
        setHasOptionsMenu(true);
        rvBanner = rootView.findViewById(R.id.rvBanner);
        pbLoading = rootView.findViewById(R.id.pbLoading);
        atvNoItemToShow = rootView.findViewById(R.id.atvNoItemToShow);
        btnCreateNew = rootView.findViewById(R.id.btnCreateNew);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        IndexActivity indexActivity = (IndexActivity) getActivity();
        // The host must be an IndexActivity, or the cast above throws. If the host is gone, a
        // toast is shown and no list is loaded.
        if (indexActivity == null) {
            Toast.makeText(getContext(), "Something went wrong!", Toast.LENGTH_LONG).show();
            return;
        }
        indexActivity.setTitle(getTitle(this.displayMode));
        btnCreateNew.setOnClickListener(indexActivity::openLeafActivityFromFragment);
        if (Constants.DisplayMode.MY_CREATIONS.toString().equals(this.displayMode)) {
            List<Product> myCreations = indexActivity.getMyCreations();
            renderMyCreations(myCreations);
        } else if (Constants.DisplayMode.RECENTLY_EXPLORED.toString().equals(this.displayMode)) {
            List<String> recentProductIdsFromSharedPreferences = indexActivity.getRecentlyExploredProducts();
            renderPurchasedItemsFromFireStore(recentProductIdsFromSharedPreferences);
        } else if (Constants.DisplayMode.MY_PURCHASES.toString().equals(this.displayMode)) {
            Set<PurchaseDetails> purchaseDetails = indexActivity.getMyValidAndActivePurchasedItems();
            List<String> firebaseProductIds = new ArrayList<>();
            // Each valid purchase contributes its store product id, which is then resolved the
            // same way as recently explored ids.
            for (PurchaseDetails purchaseDetail : purchaseDetails) {
                firebaseProductIds.add(purchaseDetail.getFirebaseProductId());
            }
            renderPurchasedItemsFromFireStore(firebaseProductIds);
        } else {
            // HOME, or any unrecognised or missing mode.
            prepareProductsListForRender();
        }
    }

    public void showUserGeneratedBannersOnly(MenuItem item) {
        // Requires an adapter from an earlier render; its products are cleared before user banners
        // are listed.
        adapter.clearProducts();
        // The first call snapshots the tab's own keys, and each call then drops keys added by
        // earlier user-banner listings. For example, with tab keys {k1, k2}, a first listing adds
        // k3; the next call trims the set back to {k1, k2}, so the same banner is not taken for a
        // duplicate of itself and deleted.
        if (listedProductKeys == null) listedProductKeys = new HashSet<>(duplicateBanner);
        duplicateBanner.retainAll(listedProductKeys);
        // Outside test mode the cleared list is left empty.
        if (this.baseActivity.isTestModeEnabled()) {
            BannerStore.getUserCreatedBanners(new PBConsumer<String, Banner>() {
                @Override
                public void accept(String productId, Banner banner) {
                    deleteDuplicateBanner(banner, productId);
                    // Each user banner is wrapped in a pending product with a fixed drawable and
                    // storage image, keyed by the banner's store id.
                    Product myproduct = new Product();
                    myproduct.setName("User Generated");
                    myproduct.setBanner(banner);
                    myproduct.setDrawableResourceId(R.drawable.product_1);
                    myproduct.setId(productId);
                    myproduct.setStatus("pending");
                    myproduct.setProductImageUrl("gs://banner-storage.example/banner_products/1.png");
                    adapter.addProduct(myproduct);
                }
            });
        }
    }

}
