/*
 * Hosts the leaf editor: it reads a product passed as JSON in the intent, shows that product's
 * first leaf in a LeafView, and pages through three editing tabs whose fragments call the public
 * methods here. Each callback turns a view tag, checkbox state, seek bar value or picked color
 * into a value. It then forwards that value to LeafView with the matching variable constant. Color
 * picker results come back through onColorSelected, routed by the id of the view that opened the
 * dialog. Leaving through the floating button writes the edited leaf back into the product, saves
 * it and passes it on to BannerActivity.
 */
package com.zenrovia.partybanners.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.zenrovia.partybanners.Constants;
import com.zenrovia.partybanners.R;
import com.zenrovia.partybanners.models.Banner;
import com.zenrovia.partybanners.models.Leaf;
import com.zenrovia.partybanners.models.Pattern;
import com.zenrovia.partybanners.models.Product;
import com.zenrovia.partybanners.views.LeafView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class LeafActivity extends BaseActivity implements ColorPickerDialogListener {
    private static final String TAG = "LeafActivity";
    /**
     * Decoded from the intent; when it is null, openBanner starts BannerActivity with no product
     * extra.
     */
    Product product;
    PagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private boolean isTextBackgroundStrokeEnabled;
    private LeafView leafView;
    /**
     * JSON of the first leaf, handed only to the text tab; null when there is no product or the
     * banner has no leaves.
     */
    private String leafJson;
    private FloatingActionButton fabGoToBanner;
    /**
     * Tap counter for enableTestMode, with startTime holding the time of the first tap; it returns
     * to 0 after every fifth rectangle tap.
     */
    private int clickCount;
    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and ad unit id are set before super.onCreate, so BaseActivity.onCreate
        // already sees both.
        setContentView(R.layout.activity_leaf);
        setBannerAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        super.onCreate(savedInstanceState);
        leafView = findViewById(R.id.cvBirdPeak);
        fabGoToBanner = findViewById(R.id.fabGoToBanner);
        fabGoToBanner.setOnClickListener((View v) -> openBanner());
        String productJson = getIntent().getStringExtra("PRODUCT");
        // Gson returns null for a null string, so a missing extra leaves product null instead of
        // throwing.
        product = gson.fromJson(productJson, Product.class);
        if (product != null) {
            Banner banner = product.getBanner();
            if (!banner.getLeaves().isEmpty()) {
                // Only the first leaf is edited; any other leaves are dropped when openBanner
                // replaces the list.
                leafView.setLeaf(banner.getLeaves().get(0));
                leafJson = gson.toJson(banner.getLeaves().get(0));
            }
        }
        pagerAdapter =
                new PagerAdapter(getSupportFragmentManager(), leafJson);
        viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons(tabLayout);
    }

    /**
     * Needs the adapter to yield at least three tabs, from the tab_title array, or requireNonNull
     * throws. SRC_IN tinting keeps each icon's shape and paints it white.
     */
    private void setupTabIcons(TabLayout tabLayout) {
        Objects.requireNonNull(tabLayout.getTabAt(0)).setIcon(ContextCompat.getDrawable(this, R.drawable.bird_beak));
        Objects.requireNonNull(tabLayout.getTabAt(1)).setIcon(getVectorDrawable(R.drawable.texture));
        Objects.requireNonNull(tabLayout.getTabAt(2)).setIcon(getVectorDrawable(R.drawable.format_text));
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        }
    }

    private Drawable getVectorDrawable(int id) {
        // The check is strictly greater than M, so API 23 and below load through
        // VectorDrawableCompat.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            return ContextCompat.getDrawable(this, id);
        }
        return VectorDrawableCompat.create(getResources(), id, getTheme());
    }

    public void patternChangeListener(int value, Constants.PatternVariable patternVariable) {
        leafView.setPatternVariables(value, patternVariable);
    }

    public void textChangeListener(int value, Constants.TextVariable textVariable) {
        leafView.setTextVariables(value, textVariable);
    }

    public void setTextBackground(View view) {
        String color = view.getTag().toString();
        leafView.setTextVariables(Color.parseColor(color), Constants.TextVariable.TEXT_BACKGROUND_COLOR);
    }

    public void setTextBackgroundStroke(View view) {
        String color = view.getTag().toString();
        // Same rule as getColorFromViewTag: "none" becomes 0, which is fully transparent.
        int colorInt = "none".equals(color) ? 0 : Color.parseColor(color);
        leafView.setTextVariables(colorInt, Constants.TextVariable.TEXT_BACKGROUND_STROKE_COLOR);
    }

    public void setPatternColor(View view) {
        String color = view.getTag().toString();
        leafView.setPatternVariables(Color.parseColor(color), Constants.PatternVariable.COLOR);
    }

    @Override
    public void onColorSelected(int id, int color) {
        if (R.id.ivChooseTextBackground == id) {
            leafView.setTextVariables(color, Constants.TextVariable.TEXT_BACKGROUND_COLOR);
        } else if (R.id.ivChooseTextColor == id) {
            leafView.setTextVariables(color, Constants.TextVariable.TEXT_COLOR);
        } else if (R.id.ivChoosePatternColor == id) {
            leafView.setPatternVariables(color, Constants.PatternVariable.COLOR);
        } else if (R.id.iv_choose_leaf_color == id) {
            leafView.setLeafColor(color);
        } else if (R.id.ivChooseTextBackgroundStroke == id) {
            leafView.setTextVariables(color, Constants.TextVariable.TEXT_BACKGROUND_STROKE_COLOR);
        } else if (R.id.iv_choose_leaf_border == id) {
            leafView.setLeafVariables(color, Constants.LeafVariable.BORDER_COLOR);
        } else if (R.id.ivChooseTextBorder == id) {
            leafView.setTextVariables(color, Constants.TextVariable.TEXT_BORDER_COLOR);
        }
    }

    @Override
    public void onDialogDismissed(int dialogId) {
    }

    public void setTextColor(View view) {
        String color = view.getTag().toString();
        leafView.setTextVariables(Color.parseColor(color), Constants.TextVariable.TEXT_COLOR);
    }

    public void setLeafBorder(View view) {
        leafView.setLeafVariables(getColorFromViewTag(view), Constants.LeafVariable.BORDER_COLOR);
    }

    public void setTextBorderColor(View view) {
        leafView.setTextVariables(getColorFromViewTag(view), Constants.TextVariable.TEXT_BORDER_COLOR);
    }

    /**
     * A tag of "none" gives 0, fully transparent. Any other tag must be a string Color.parseColor
     * accepts, for example "#FFFFFF", which gives 0xFFFFFFFF.
     */
    private int getColorFromViewTag(View view) {
        String color = view.getTag().toString();
        return "none".equals(color) ? 0 : Color.parseColor(color);
    }

    public void openColorChooser(View view) {
        // The picker always opens at white, not at the current color.
        ColorPickerDialog.newBuilder()
                .setColor(Color.WHITE)
                .setDialogId(view.getId())
                .show(this);
    }

    public void disableTextBackground(View view) {
        // Checked sends 1 and unchecked sends 0, so a checked box turns the text background on.
        boolean enable = ((AppCompatCheckBox) view).isChecked();
        leafView.setTextVariables(enable ? 1 : 0, Constants.TextVariable.TEXT_BACKGROUND_ENABLED);
    }

    private void openBanner() {
        // The edited leaf replaces the banner's whole leaf list before saving, and finish() closes
        // this screen so Back does not return to it.
        Intent intent = new Intent(this, BannerActivity.class);
        if (product != null) {
            List<Leaf> leaves = new ArrayList<>();
            leaves.add(leafView.getLeaf());
            product.getBanner().setLeaves(leaves);
            saveMyCreations(product, false);
            intent.putExtra("PRODUCT", gson.toJson(product));
        }
        startActivity(intent);
        finish();
    }

    public void setLeafType(View ivLeaf) {
        // The clicked view's id picks the leaf type from LEAF_TYPE_MAP; an id missing from the map
        // passes null.
        leafView.setLeafType(Constants.LEAF_TYPE_MAP.get(ivLeaf.getId()));
        enableTestMode(ivLeaf.getId());
    }

    private void enableTestMode(int id) {
        // Only taps on the rectangle count. The fifth tap is checked against the time of the first
        // one, and then the count starts again.
        if(id == R.id.ivRectangle) {
            clickCount++;
            if(clickCount == 1) {
                startTime = System.currentTimeMillis();
            }
            // Example: taps at 0, 1, 2, 3 and 4.5 s give 4500 ms, below 5000, and set the flag; a
            // fifth tap at 6 s only resets the count.
            if(clickCount == 5 && (System.currentTimeMillis() - startTime) < 5000) {
                write(TEST_MODE_ENABLED, "yes");
            }
            if(clickCount == 5) clickCount = 0;
        }
    }

    public void setLeafColor(View view) {
        String color = view.getTag().toString();
        leafView.setLeafColor(Color.parseColor(color));
    }

    public void showPattern(View view) {
        boolean showPattern = ((AppCompatCheckBox) view).isChecked();
        // Checked shows the dot pattern; unchecked removes the pattern.
        leafView.setPatternType(showPattern ? Pattern.Type.DOT : Pattern.Type.NONE);
    }

    public void textFontChange(String textFont) {
        leafView.setTextFont(textFont);
    }

    /**
     * Inner class, so getResources in the field initializer resolves against the activity.
     */
    public class PagerAdapter extends FragmentPagerAdapter {
        private String[] tabTitles = getResources().getStringArray(R.array.tab_title);
        private String leafJson;

        public PagerAdapter(FragmentManager fm, String leafJson) {
            super(fm);
            this.leafJson = leafJson;
        }

        @Override
        public Fragment getItem(int i) {
            if (i == 0) {
                return new LeafFragment();
            } else if (i == 1) {
                return new PatternFragment();
            } else if (i == 2) {
                return TextFragment.newInstance(leafJson);
            }
            return null;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles stay empty, so the tabs show only the icons set in setupTabIcons.
            return "";
        }
    }
}
