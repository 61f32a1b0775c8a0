/*
 * Builds the leaf-shape tab from fragment_leaf and gives its no-border button the close icon. It
 * holds no state, and its seek bar callbacks only log or do nothing.
 */
package com.zenrovia.partybanners.activities;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.zenrovia.partybanners.R;

public class LeafFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {

    private static final String TAG = LeafFragment.class.getSimpleName();

    public LeafFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leaf, container, false);
        ImageView ivNoneBorder = view.findViewById(R.id.none_border);
        // The icon goes through the version check below, so vector icons load on older APIs too.
        ivNoneBorder.setBackground(getVectorDrawable(R.drawable.close));
        return view;
    }

    private Drawable getVectorDrawable(int resId) {
        // API 23 and below use VectorDrawableCompat. Both paths need the fragment attached, since
        // getActivity() supplies the context and theme.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            return ContextCompat.getDrawable(getActivity(), resId);
        }
        return VectorDrawableCompat.create(this.getResources(), resId, getActivity().getTheme());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Log.i(TAG, "onStartTrackingTouch: NOT IMPLEMENTED");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.i(TAG, "onStartTrackingTouch: NOT IMPLEMENTED");
    }
}
