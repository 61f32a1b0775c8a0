/*
 * Checks how BannerUtil turns a Banner's text and design leaves into the list of leaves that gets
 * rendered, and how formatNumber shortens counts per locale.
 */
package com.zenrovia.partybanners.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import com.zenrovia.partybanners.AppTestBase;
import com.zenrovia.partybanners.models.Banner;
import com.zenrovia.partybanners.models.Image;
import com.zenrovia.partybanners.models.Leaf;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class BannerUtilTest extends AppTestBase {

    /**
     * Only the colour is set; the tests rely on a new Leaf already holding a text object.
     */
    private static Leaf leaf(int color) {
        Leaf leaf = new Leaf();
        leaf.setColor(color);
        return leaf;
    }

    private static List<String> chars(List<Leaf> leaves) {
        List<String> chars = new ArrayList<>();
        for (Leaf leaf : leaves) {
            chars.add(leaf.getText().getLeafChar());
        }
        return chars;
    }

    @Test
    public void oneLeafPerLetterCyclingThroughTheDesign() {
        Banner banner = new Banner();
        banner.setText("AB C");
        banner.setLeaves(Arrays.asList(leaf(Color.RED), leaf(Color.BLUE)));
        List<Leaf> leaves = BannerUtil.prepareFinalRenderableBannerLeaves(banner);
        // Spaces get no leaf, and colours cycle by letter. A, B and C are letters 0, 1 and 2, so C
        // takes leaf 2 % 2 = 0, which is RED; by its string position 3 it would take BLUE.
        assertEquals(Arrays.asList("A", "B", "C"), chars(leaves));
        assertEquals(Color.RED, leaves.get(2).getColor());
        // the design's own leaves are copied, not changed
        banner.getLeaves().get(0).getText().setLeafChar("x");
        assertEquals("A", leaves.get(0).getText().getLeafChar());
    }

    @Test
    public void specialLeavesStandAroundEachWord() {
        Banner banner = new Banner();
        banner.setText("HI YO");
        banner.setLeaves(Arrays.asList(leaf(Color.RED)));
        Leaf special = leaf(Color.WHITE);
        special.addImage(new Image("gs://b/star.png", Image.ALIGN.X_Y_CENTER, Image.SCALE.PROPORTION));
        banner.addSpecialLeave(special);
        List<Leaf> leaves = BannerUtil.prepareFinalRenderableBannerLeaves(banner);
        assertEquals(Arrays.asList("", "H", "I", "", "", "Y", "O", ""), chars(leaves));
        assertEquals("gs://b/star.png", leaves.get(3).getImages().get(0).getUrl());
        assertEquals(0, leaves.get(1).getImages().size());
        // without regular leaves only the special ones are left
        banner.setLeaves(new ArrayList<>());
        // With no design leaves, each of the two words still gets its two frames.
        assertEquals(Arrays.asList("", "", "", ""), chars(BannerUtil.prepareFinalRenderableBannerLeaves(banner)));
    }

    @Test
    public void formatNumberAbbreviatesAboveThousandAndMillion() {
        // 1000 stays whole and 1,000,000 still reads as thousands, so each abbreviation starts
        // just above its boundary; the decimal separator follows the locale.
        assertEquals("1000", BannerUtil.formatNumber(1000, Locale.US));
        assertEquals("1.5K", BannerUtil.formatNumber(1500, Locale.US));
        assertEquals("1000K", BannerUtil.formatNumber(1_000_000, Locale.US));
        assertEquals("2.3M", BannerUtil.formatNumber(2_345_678, Locale.US));
        assertEquals("1,5K", BannerUtil.formatNumber(1500, Locale.GERMANY));
    }
}
