/*
 * Tests how the print adapter lays banner leaves out on pages and what it draws on each page.
 * PdfPages stands in for PDF rendering under Robolectric and keeps each written page as a bitmap,
 * and native graphics mode makes those bitmaps hold real pixels. layout() and layoutOnLetter()
 * report the page count or the failure, and write() reports which write callback ran. Pixel checks
 * at the centre of each grid cell confirm which leaf landed where. The page maths below uses 72
 * points per inch, so Letter is 612 × 792 and Tabloid is 792 × 1224.
 */
package com.zenrovia.partybanners.adapters;

import static org.junit.Assert.assertEquals;


import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;

import com.zenrovia.partybanners.AppTestBase;
import com.zenrovia.partybanners.PdfPages;
import com.zenrovia.partybanners.activities.BaseActivity;
import com.zenrovia.partybanners.models.Leaf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Config(shadows = PdfPages.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintDocumentAdapterTest extends AppTestBase {

    private static String layout(int leafCount, float widthInches, float heightInches, boolean cancel) {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // nCopies repeats one Leaf instance leafCount times, which is enough for counting pages.
        List<Leaf> leaves = new ArrayList<>(Collections.nCopies(leafCount, new Leaf()));
        return layoutOnLetter(new PrintDocumentAdapter(activity, "p", leaves, widthInches, heightInches), cancel);
    }

    /**
     * On Letter (8.5 × 11 in), leaves of 3.57 × 5 in fit 4 a page, so 13 take 4 pages; leaves of 5
     * × 7 in fit only when rotated, 2 a page, so 13 take 7 pages.
     */
    @Test
    public void pagesFollowTheGridThatHoldsMoreLeaves() {
        // 3.57 x 5 in: upright 2 x 2 beats rotated 3 x 1
        assertEquals("pages 4", layout(13, 5 / 1.4f, 5, false));
        // 5 x 7 in: rotated 2 x 1 beats upright 1 x 1
        assertEquals("pages 7", layout(13, 5, 7, false));
        // No leaves means the layout fails.
        assertEquals("failed", layout(0, 5, 7, false));
        // A cancelled signal yields the cancelled outcome instead of a page count.
        assertEquals("cancelled", layout(13, 5, 7, true));
        // a leaf larger than the page fits neither way
        assertEquals("failed", layout(13, 9, 12, false));
    }

    private static int colour(int leaf) {
        // Red steps by 15 per leaf (0 to 180 for leaves 0 to 12), so every leaf gets a distinct
        // colour within range.
        return Color.rgb(leaf * 15, 80, 160);
    }

    /** Writes the pages as the print framework asks for them: "finished" or "failed". */
    private static String write(PrintDocumentAdapter adapter, PageRange range) throws Exception {
        // Pages from earlier writes are cleared, so page indexes refer only to this write.
        PdfPages.pages.clear();
        File pdf = File.createTempFile("banner", ".pdf");
        // Stays "nothing" if neither callback runs before onWrite returns.
        String[] answer = {"nothing"};
        adapter.onWrite(new PageRange[]{range}, ParcelFileDescriptor.open(pdf, ParcelFileDescriptor.MODE_WRITE_ONLY),
                new CancellationSignal(), new android.print.PrintDocumentAdapter.WriteResultCallback() {
                    @Override
                    public void onWriteFinished(PageRange[] pages) {
                        answer[0] = "finished";
                    }

                    @Override
                    public void onWriteFailed(CharSequence error) {
                        answer[0] = "failed";
                    }
                });
        return answer[0];
    }

    @Test
    public void eachWrittenPageHoldsItsOwnLeavesSideBySide() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        List<Leaf> leaves = new ArrayList<>();
        for (int i = 0; i < 13; i++) {
            Leaf leaf = new Leaf();
            leaf.setType(Leaf.Type.RECTANGLE);
            leaf.setColor(colour(i));
            leaf.getText().setLeafChar("");
            leaves.add(leaf);
        }
        // 5 x 7 in on Letter, rotated, 2 a page: page 3 alone, asked for twice as after a preview
        PrintDocumentAdapter adapter = new PrintDocumentAdapter(activity, "p", leaves, 5, 7);
        // Rotated, a leaf is 7 in across and 5 in down, so Letter holds 1 across and 2 down; 13
        // leaves take 7 pages, and zero-based page 3 holds leaves 6 and 7.
        assertEquals("pages 7", layoutOnLetter(adapter, false));
        // Writing the same range twice checks that a repeated write draws the same leaves.
        for (int write = 0; write < 2; write++) {
            assertEquals("finished", write(adapter, new PageRange(3, 3)));
            Bitmap page = PdfPages.pages.get(3);
            // (306, 198) and (306, 594) are the centres of the top and bottom halves of a 612 ×
            // 792 page.
            assertEquals(colour(6), page.getPixel(306, 198));
            assertEquals(colour(7), page.getPixel(306, 594));
        }
        // 3 x 4.2 in, laid out on Letter and then on Tabloid, where the upright 3 across and 4 down win
        adapter = new PrintDocumentAdapter(activity, "p", leaves, 3, 4.2f);
        // On Letter the rotated grid of 2 × 3 holds 6, so 3 pages; on Tabloid the upright 3 × 4
        // holds 12, so 2 pages.
        assertEquals("pages 3", layoutOnLetter(adapter, false));
        assertEquals("pages 2", layoutOn(PrintAttributes.MediaSize.NA_TABLOID, adapter, false));
        assertEquals("finished", write(adapter, PageRange.ALL_PAGES));
        for (int leaf = 0; leaf < 12; leaf++) {
            // Cells are 264 points wide (792 / 3) and 306 tall (1224 / 4), so cell centres start
            // at (132, 153) and step by those sizes.
            assertEquals("leaf " + leaf, colour(leaf), PdfPages.pages.get(0).getPixel(132 + 264 * (leaf % 3), 153 + 306 * (leaf / 3)));
        }
        // Leaf 12 is the only one on the second page.
        assertEquals(colour(12), PdfPages.pages.get(1).getPixel(132, 153));
    }
}
