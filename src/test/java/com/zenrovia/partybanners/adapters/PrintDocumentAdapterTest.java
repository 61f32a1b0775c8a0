package com.zenrovia.partybanners.adapters;

import static org.junit.Assert.assertEquals;


import com.zenrovia.partybanners.AppTestBase;
import com.zenrovia.partybanners.activities.BaseActivity;
import com.zenrovia.partybanners.models.Leaf;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PrintDocumentAdapterTest extends AppTestBase {

    private static String layout(int leafCount, float widthInches, float heightInches, boolean cancel) {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        List<Leaf> leaves = new ArrayList<>(Collections.nCopies(leafCount, new Leaf()));
        return layoutOnLetter(new PrintDocumentAdapter(activity, "p", leaves, widthInches, heightInches), cancel);
    }

    @Test
    public void pagesFollowTheGridThatHoldsMoreLeaves() {
        // 3.57 x 5 in: upright 2 x 2 beats rotated 3 x 1
        assertEquals("pages 4", layout(13, 5 / 1.4f, 5, false));
        // 5 x 7 in: rotated 2 x 1 beats upright 1 x 1
        assertEquals("pages 7", layout(13, 5, 7, false));
        assertEquals("failed", layout(0, 5, 7, false));
        assertEquals("cancelled", layout(13, 5, 7, true));
        // a leaf larger than the page fits neither way
        assertEquals("nothing", layout(13, 9, 12, false));
    }
}
