/*
 * Shows each leaf of a banner as one list row, drawn as either a bird-beak leaf or a triangle
 * leaf. The banner type is fixed when the adapter is built and passed to every holder it creates.
 * Each row layout holds both leaf views, and bind shows one and hides the other according to that
 * type.
 */
package com.zenrovia.partybanners.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrovia.partybanners.R;
import com.zenrovia.partybanners.models.Banner;
import com.zenrovia.partybanners.models.Leaf;
import com.zenrovia.partybanners.views.LeafView;
import com.zenrovia.partybanners.views.TriangleLeaf;

import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.ViewHolder> {

    private static final String TAG = "BannerAdapter";
    /**
     * Held by reference, not copied; the row count and binding read this list directly.
     */
    List<Leaf> leaves;
    private Banner.Type bannerType;


    public BannerAdapter(List<Leaf> leaves, Banner.Type bannerType) {
        this.leaves = leaves;
        this.bannerType = bannerType;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_item, parent, false);
        return new ViewHolder(view, bannerType);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(leaves.get(position));
    }

    @Override
    public int getItemCount() {
        return leaves.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private LeafView cvBirdBeak;
        private TriangleLeaf cvTriangle;
        private Banner.Type bannerType;

        ViewHolder(@NonNull View itemView, Banner.Type bannerType) {
            super(itemView);
            cvBirdBeak = itemView.findViewById(R.id.cvBirdPeak);
            cvTriangle = itemView.findViewById(R.id.cvTriangle);
            this.bannerType = bannerType;
        }

        /**
         * Any type other than BIRDBEAK, null included, takes the triangle branch. Both
         * visibilities are set on every bind because a recycled row may have shown the other
         * shape.
         */
        void bind(Leaf leaf) {
            if (bannerType == Banner.Type.BIRDBEAK) {
                cvBirdBeak.setLeaf(leaf);
                cvTriangle.setVisibility(View.GONE);
                cvBirdBeak.setVisibility(View.VISIBLE);
            } else {
                cvTriangle.setLeaf(leaf);
                cvBirdBeak.setVisibility(View.GONE);
                cvTriangle.setVisibility(View.VISIBLE);
            }
        }
    }
}
