/*
 * Shows Firestore-backed Product records as a scrolling list of thumbnails and opens the banner
 * editor when one is tapped. The FirebaseUI base class runs the query given in the options, turns
 * each snapshot into a Product and calls onBindViewHolder for each position. The nested ViewHolder
 * fills the image and wires the tap, which starts BannerActivity with the product id and records
 * an analytics event.
 */
package com.zenrovia.partybanners.adapters;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.zenrovia.partybanners.R;
import com.zenrovia.partybanners.activities.BannerActivity;
import com.zenrovia.partybanners.models.Product;

public class ProductFirestoreRecyclerAdapter extends FirestoreRecyclerAdapter<Product, ProductFirestoreRecyclerAdapter.ViewHolder> {
    private static final String TAG = ProductFirestoreRecyclerAdapter.class.getSimpleName();

    public ProductFirestoreRecyclerAdapter(@NonNull FirestoreRecyclerOptions<Product> options) {
        super(options);
    }

    /**
     * The product is the object the base class has already converted from its current snapshot for
     * this position.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull Product product) {
        Log.i(TAG, "onBindViewHolder: getName :: " + product.getName());
        holder.bind(product);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the returned view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.prepared_banner_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onDataChanged() {
        // Called each time there is a new query snapshot.
        Log.i(TAG, "onDataChanged: ====");
    }

    @Override
    public void onError(FirebaseFirestoreException e) {
        // Called when there is an error getting a query snapshot.
        super.onError(e);
        Log.e(TAG, "onError: ", e);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private AppCompatImageView ivProduct;

        ViewHolder(View itemView) {
            super(itemView);
            ivProduct = itemView.findViewById(R.id.ivProduct);
        }

        /**
         * Every product gets the same bundled drawable; the product itself is used only for the
         * crash log id and the click target.
         */
        void bind(Product product) {
            Log.i(TAG, "bind: product ====>" + product);

            //load thumbnail
            try {
                ivProduct.setImageResource(R.drawable.product_1);
            } catch (Resources.NotFoundException e) {
                Log.e(TAG, "bind: ", e);
                FirebaseCrashlytics.getInstance().log("product image not found, product id: " + product.getId());
            }

            // The listener is replaced on every bind, so a recycled holder opens the product it
            // shows now, not one it showed before.
            ivProduct.setOnClickListener(view -> edit(view, product));
        }

        /**
         * The editor learns which product to load only through the "PRODUCT_ID" extra; the same id
         * is sent as product_id in a "selected" analytics event.
         */
        private void edit(View view, Product product) {
            Intent editIntent = new Intent(view.getContext(), BannerActivity.class);
            editIntent.putExtra("PRODUCT_ID", product.getId());
            view.getContext().startActivity(editIntent);

            //log event
            Bundle bundle = new Bundle();
            bundle.putString("product_id", product.getId());
            FirebaseAnalytics.getInstance(view.getContext()).logEvent("selected", bundle);
        }
    }
}
