/*
 * Maps size-button ids to leaf width and height, every height being 1.4 times its width. The
 * LinkedHashMap keeps insertion order, largest size first.
 */
package com.zenrovia.partybanners.utils;

import com.zenrovia.partybanners.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LeafSize {

    /**
     * Read once by the static block; reassigning it later leaves the map unchanged.
     */
    private static float RATIO = 1.4f;

    public static class Dimension {
        public float width, height;

        public Dimension(float width, float height) {
            this.height = height;
            this.width = width;
        }

    }

    public static Map<Integer, Dimension> NAME_DIMENSION_MAP = new LinkedHashMap<>();
    static {
        NAME_DIMENSION_MAP.put(R.id.btnSize5by7, new Dimension(5, RATIO * 5));
        // Height fixed at 5, width derived as 5 / 1.4, about 3.57.
        NAME_DIMENSION_MAP.put(R.id.btnSize3_6by5, new Dimension(5 / RATIO, 5));
        NAME_DIMENSION_MAP.put(R.id.btnSize3by4_2, new Dimension(3, RATIO * 3));
        NAME_DIMENSION_MAP.put(R.id.btnSize2by2_8, new Dimension(2, RATIO * 2));
        NAME_DIMENSION_MAP.put(R.id.btnSize1by1_4, new Dimension(1, RATIO));
    }

    static List<Map<String, Dimension>> leafSizes = new ArrayList<>();

}
