/*
 * Draws each leaf shape through LeafView into a bitmap and samples fixed points to tell the shapes
 * apart. It then counts black pixels in the box where the letter lands. A second test checks
 * getResizedBitmap's X scaling.
 */
package com.zenrovia.partybanners.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.zenrovia.partybanners.AppTestBase;
import com.zenrovia.partybanners.models.Image;
import com.zenrovia.partybanners.models.Leaf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Real pixels: each shape of ShapeFactory as LeafView draws it at 360 x 504, with its letter. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LeafViewDrawingTest extends AppTestBase {

    private static Bitmap draw(Leaf.Type type) {
        Leaf leaf = new Leaf();
        leaf.setType(type);
        leaf.setColor(Color.RED);
        leaf.getText().setColor(Color.BLACK);
        LeafView view = new LeafView(RuntimeEnvironment.getApplication());
        view.setLeaf(leaf);
        // layout alone sets the 360 x 504 bounds; no parent measures the view here.
        view.layout(0, 0, 360, 504);
        // A new ARGB_8888 bitmap starts fully transparent, which is what the "empty" class tests
        // for.
        Bitmap bitmap = Bitmap.createBitmap(360, 504, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static String filled(Bitmap bitmap, int x, int y) {
        // Exact colour match: anti-aliased edges and the letter both count as "other".
        return bitmap.getPixel(x, y) == Color.RED ? "fill" : Color.alpha(bitmap.getPixel(x, y)) == 0 ? "empty" : "other";
    }

    @Test
    public void eachShapeIsDrawnWithItsLetter() {
        // bottom-left corner, below the centre, right of the middle
        String[][] expected = {
                {"RECTANGLE", "fill", "fill", "fill"},
                {"BIRK_BEAK", "fill", "empty", "fill"},
                {"SPEAR_HEAD", "empty", "fill", "fill"},
                {"TRIANGLE", "empty", "fill", "empty"},
        };
        for (String[] row : expected) {
            Bitmap bitmap = draw(Leaf.Type.valueOf(row[0]));
            // The three samples are joined into one string, e.g. "emptyfillempty" for TRIANGLE, so
            // a failure names the shape and shows every point.
            assertEquals(row[0], row[1] + row[2] + row[3],
                    filled(bitmap, 5, 470) + filled(bitmap, 180, 400) + filled(bitmap, 350, 300));
            int letter = 0;
            for (int x = 130; x < 230; x++) {
                for (int y = 120; y < 220; y++) {
                    letter += bitmap.getPixel(x, y) == Color.BLACK ? 1 : 0;
                }
            }
            // More than 200 of the 10,000 pixels in the box at x 130-229, y 120-219 must be exact
            // black.
            assertTrue(row[0] + " letter", letter > 200);
        }
    }

    @Test
    public void imageScaledAlongXKeepsItsHeight() {
        Bitmap image = Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888);
        Bitmap scaled = new LeafView(RuntimeEnvironment.getApplication()).getResizedBitmap(image, 40, 80, Image.SCALE.X);
        // Target 40 x 80 with SCALE.X: the width goes from 10 to 40 while the height stays at the
        // source's 20.
        assertEquals("40x20", scaled.getWidth() + "x" + scaled.getHeight());
    }
}
