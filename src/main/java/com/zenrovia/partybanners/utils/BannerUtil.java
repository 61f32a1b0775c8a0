/*
 * Turns a banner's text into the flat list of leaves to render: one copied leaf per non-space
 * character, plus special leaves at each word's start and end when the banner has any. Copies come
 * from a Gson round trip, so setting a copy's letter leaves the banner's own leaves untouched.
 * formatNumber shortens counts to at most one decimal with a K or M suffix.
 */
package com.zenrovia.partybanners.utils;

import com.google.gson.Gson;
import com.zenrovia.partybanners.models.Banner;
import com.zenrovia.partybanners.models.Leaf;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BannerUtil {

    private static final Gson gson = new Gson();

    public static List<Leaf> prepareFinalRenderableBannerLeaves(Banner banner) {
        String text = banner.getText();
        // Splitting on single spaces makes an empty word for each extra space; with special leaves
        // such a word becomes two backticks and yields two special leaves.
        String[] words = text.split(" ");
        if (banner.getSpecialLeaves() != null && banner.getSpecialLeaves().size() > 0) {
            // wrap each word in backticks so special leaves are placed around it
            text = "";
            for (String word: words) {
                text += "`" + word + "`";
            }
        }
        List<Leaf> leaves = banner.getLeaves();
        List<Leaf> outputLeaves = new ArrayList<>();
        int i = 0, j = 0;
        for (char ch: text.toCharArray()) {
            if (!Character.isSpaceChar(ch) || ch == '`') {
                Leaf leaf;
                if (ch == '`' && banner.getSpecialLeaves() != null && banner.getSpecialLeaves().size() > 0) {
                    // Special and regular leaves cycle with separate counters across the whole
                    // text; two special leaves and the text "hi yo" give special indices 0, 1, 0,
                    // 1.
                    leaf = banner.getSpecialLeaves().get(j % banner.getSpecialLeaves().size());
                    j++;
                } else if (leaves.isEmpty()) {
                    // With no regular leaves a letter gets none, as in BannerView.
                    continue;
                } else {
                    leaf = leaves.get(i % leaves.size());
                    i++;
                }
                String leafJson = gson.toJson(leaf);
                leaf = gson.fromJson(leafJson, Leaf.class);
                String leafChar = ch == '`' ? "" : "" + ch;
                leaf.getText().setLeafChar(leafChar);
                outputLeaves.add(leaf);
            }

        }
        return outputLeaves;
    }

    public static String formatNumber(long i, Locale locale) {
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(locale);
        df.applyPattern("#.#");
        // Limits are exclusive: 1000 prints 1000, 1500 prints 1.5K, 2500000 prints 2.5M.
        if(i > 1000000) {
            return String.format(locale,"%sM", df.format(1.0 * i / 1_000_000));
        }
        if(i > 1000) {
            return String.format(locale,"%sK", df.format(1.0 * i / 1000));
        }
        return String.format(locale,"%s", df.format(i));
    }

}
