/*
 * Draws a banner as rows of leaves, one row per word. setBanner or setBannerText rebuilds the rows
 * from the banner text, pairing each letter with a fresh LeafView and a copied leaf, then
 * schedules a redraw; onDraw gives every leaf one size, chosen from the longest row and the row
 * count, and centres the rows. getBitmap returns the view's drawing cache, retrying once at half
 * size if none can be built.
 */
package com.zenrovia.partybanners.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.google.gson.Gson;
import com.zenrovia.partybanners.models.Banner;
import com.zenrovia.partybanners.models.Leaf;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends View {

    private static final String TAG = "BannerView";
    private Banner banner = new Banner();

    public BannerView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public BannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        init();
    }

    private void init() {
        // Enabled so that getDrawingCache in getBitmap builds the cache on demand.
        setDrawingCacheEnabled(true);
    }

    static class LeafViewAndLeaf {
        LeafView leafView;
        Leaf leaf;

        public LeafViewAndLeaf(Leaf leaf, LeafView leafView) {
            this.leaf = leaf;
            this.leafView = leafView;
        }
    }

    private List<List<LeafViewAndLeaf>> listOfLeafViews;
    private static final int IN_BETWEEN_LEAF_PADDING = 0;
    private final List<List<Bitmap>> bitmapsList = new ArrayList<>();
    private final Context context;

    private Gson gson = new Gson();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setBanner or setBannerText has built the rows.
        if(listOfLeafViews == null) {
            return;
        }
        final int rows = listOfLeafViews.size();
        int cols = 0;
        for (List<LeafViewAndLeaf> leafRow : listOfLeafViews) {
            cols = Math.max(cols, leafRow.size());
        }
        if (rows == 0 || cols == 0) {
            return;
        }
        int mid = getWidth() / 2;

        // Each leaf is at most 1.5 times as tall as wide: a 1000x400 view with 2 rows and 5
        // columns gives width 200, height min(200, 300) = 200, then width min(200, 133) = 133.
        int leafWidth = getWidth() / cols;
        int leafHeight = Math.min(getHeight() / rows, (int) (leafWidth * 1.5f));

        leafWidth = Math.min(leafWidth, (int) (leafHeight / 1.5f));

        // Centres the rows vertically; in that example top is 200 - 200 = 0.
        int top = (getHeight() / 2) - ((rows * leafHeight) / 2);
        for (List<LeafViewAndLeaf> leafRow : listOfLeafViews) {
            int colCount = leafRow.size();
            // Centres each row on its own length: four 133-wide leaves in a 1000-wide view start
            // at 500 - 266 = 234.
            int left = mid - (IN_BETWEEN_LEAF_PADDING /  2) - (colCount * leafWidth / 2);
            for (LeafViewAndLeaf leafViewAndLeaf : leafRow) {
                LeafView leafView = leafViewAndLeaf.leafView;
                leafView.setLeaf(leafViewAndLeaf.leaf);
                // lay out at three times the size and scale down when drawing
                leafView.layout(0,0, leafWidth * 3, leafHeight * 3);
                Bitmap bitmap = leafView.getBitmap();
                // save and restore keep each leaf's translate and scale from carrying over to the
                // next leaf.
                canvas.save();
                canvas.translate(left, top);
                // 0.33 is slightly under a third, so each leaf fills about 99% of its slot.
                canvas.scale(0.33f, 0.33f);
                canvas.drawBitmap(bitmap, 0, 0, null);
                canvas.restore();
                left += leafWidth + IN_BETWEEN_LEAF_PADDING;
            }
            top += leafHeight;
        }
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
        prepareBannerForRender();
        postInvalidate();
    }

    private void prepareBannerForRender() {
        String[] words = banner.getText().split(" ");
        listOfLeafViews = new ArrayList<>();
        // Every word row is framed by special leaves, so a row of n letters holds n + 2 leaves.
        if (banner.getSpecialLeaves() != null && banner.getSpecialLeaves().size() > 0) {
            String[] wrappedWords = new String[words.length];
            for (int i = 0; i < words.length; i++) {
                wrappedWords[i] = "`" + words[i] + "`";
            }
            words = wrappedWords;
        }
        // The counters run across all words, so the leaf cycle continues from one row to the next
        // instead of restarting.
        int i = 0, j = 0;
        // going word by word
        for (int wordIndex = 0; wordIndex < words.length; wordIndex++) {
            String word = words[wordIndex];
            List<LeafViewAndLeaf> wordLeaves = new ArrayList<>();
            for (int charIndex = 0; charIndex < word.toCharArray().length; charIndex++) {
                LeafView leafView = new LeafView(context);
                Leaf leaf = null;
                char c = word.toCharArray()[charIndex];
                // Special leaves are copied too and get an empty char, as in BannerUtil, so the
                // banner's own special leaves are left as they are.
                if (c == '`') {
                    leaf = gson.fromJson(gson.toJson(banner.getSpecialLeaves().get(j % banner.getSpecialLeaves().size())), Leaf.class);
                    j++;
                } else if (!banner.getLeaves().isEmpty()) {
                    leaf = banner.getLeaves().get(i % banner.getLeaves().size());
                    String leafJson = gson.toJson(leaf);
                    leaf = gson.fromJson(leafJson, Leaf.class);
                    i++;
                }
                if (leaf != null) {
                    leaf.getText().setLeafChar(c == '`' ? "" : c + "");
                    LeafViewAndLeaf leafViewAndLeaf = new LeafViewAndLeaf(leaf, leafView);
                    wordLeaves.add(leafViewAndLeaf);
                }
            }
            // Rows are added even when empty, so they still take a share of the height in onDraw.
            this.listOfLeafViews.add(wordLeaves);
        }

        postInvalidate();
    }

    public void setBannerText(String s) {
        // Blank text is ignored and the current rows stay; otherwise the new text is written into
        // the current banner object.
        if(s == null || s.trim().isEmpty()) {
            return;
        }
        this.banner.setText(s);
        prepareBannerForRender();
    }

    private int getLongestTextLengthInBannerText(String[] words) {
        int longestTextLength = 0;
        for (String s: words) {
            longestTextLength = Math.max(longestTextLength, s.length());
        }
        return longestTextLength;
    }

    public Bitmap getBitmap() {
        buildDrawingCache();
        Bitmap drawingCache = getDrawingCache();
        if (drawingCache != null) {
            return drawingCache;
        }
        Bitmap bitmap = null;
        // Measures with the current size as an upper bound before the smaller layout.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.AT_MOST);
        measure(widthSpec, heightSpec);
        float i = 1;
        // i goes from 1 to 0.5 to 0, so only one half-size layout is tried; if it fails too, null
        // is returned.
        while (drawingCache == null) {
            i -= 0.5f;
            if (i <= 0) {
                // No drawing cache at any scale
                break;
            }
            layout(0,0, (int) (getMeasuredWidth() * i), (int) (getMeasuredHeight() * i));
            drawingCache = getDrawingCache();
            if (drawingCache == null) {
                continue;
            }
            bitmap = Bitmap.createBitmap(drawingCache);
        }
        return bitmap;
    }
}
