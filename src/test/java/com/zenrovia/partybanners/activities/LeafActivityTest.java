/*
 * Exercises the banner editor opened on a template product, driving its three pager tabs and
 * checking the Leaf held by the preview view after each change. start() passes a Gson-encoded
 * product in the "PRODUCT" extra, leaf() reads the live model from the LeafView, and tab() selects
 * a pager page and finds its fragment's view by class. Clicks, seek bar moves and spinner
 * selections are expected to update that same Leaf, while saving sends the edited product on to
 * the banner screen. The last test checks a tap gesture that turns on test mode.
 */
package com.zenrovia.partybanners.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.zenrovia.partybanners.AppTestBase;
import com.zenrovia.partybanners.AvailableProducts;
import com.zenrovia.partybanners.R;
import com.zenrovia.partybanners.models.Leaf;
import com.zenrovia.partybanners.models.Pattern;
import com.zenrovia.partybanners.models.Product;
import com.zenrovia.partybanners.models.Text;
import com.zenrovia.partybanners.views.LeafView;
import org.junit.Test;
import org.robolectric.Robolectric;


public class LeafActivityTest extends AppTestBase {

    private LeafActivity start() {
        // product9 serves as the template, and a fixed id lets the save test find the stored
        // creation again.
        Product template = AvailableProducts.product9();
        template.setId("creation-1");
        template.setName("My Creation");
        Intent intent = new Intent().putExtra("PRODUCT", new Gson().toJson(template));
        LeafActivity activity = Robolectric.buildActivity(LeafActivity.class, intent).setup().get();
        idleUntil(() -> true);
        return activity;
    }

    private static Leaf leaf(LeafActivity activity) {
        // The model is read from the preview view on each call, so assertions see the state after
        // the latest edit.
        return ((LeafView) activity.findViewById(R.id.cvBirdPeak)).getLeaf();
    }

    /** The tab's fragment view, after selecting the tab. */
    private static View tab(LeafActivity activity, int position, Class<? extends Fragment> type) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(position);
        idleUntil(() -> true);
        // Fragments are found by type rather than by their index in the fragment manager's list.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        // Fails the test when no fragment of the requested type exists.
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void leafTabSetsShapeFillAndBorder() {
        LeafActivity activity = start();
        View leafTab = tab(activity, 0, LeafFragment.class);
        leafTab.findViewById(R.id.ivSpearHead).performClick();
        assertEquals(Leaf.Type.SPEAR_HEAD, leaf(activity).getType());
        // Colour swatches are found by their hex tag, and the leaf stores the parsed int colour.
        leafTab.findViewWithTag("#4caf50").performClick();
        assertEquals(Color.parseColor("#4caf50"), leaf(activity).getColor());

        // The border swatches share a parent with the none option, and child 1 is expected to be
        // the brown swatch.
        ViewGroup borders = (ViewGroup) leafTab.findViewById(R.id.none_border).getParent();
        borders.getChildAt(1).performClick();
        assertEquals("#795548", leaf(activity).getBorderColor().toLowerCase());
        // Choosing none clears the border colour to null.
        leafTab.findViewById(R.id.none_border).performClick();
        assertNull(leaf(activity).getBorderColor());

        // The custom colour button opens a ColorPickerDialog; the test then calls onColorSelected
        // itself with the same view id, in place of a pick in the dialog.
        leafTab.findViewById(R.id.iv_choose_leaf_color).performClick();
        idleUntil(() -> true);
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ColorPickerDialog));
        activity.onColorSelected(R.id.iv_choose_leaf_color, Color.RED);
        assertEquals(Color.RED, leaf(activity).getColor());
    }

    @Test
    public void patternTabSetsDotsSlidersAndColour() {
        LeafActivity activity = start();
        View patternTab = tab(activity, 1, PatternFragment.class);
        // Ticking the checkbox enables a dot pattern.
        patternTab.findViewById(R.id.cbShowPattern).performClick();
        assertEquals(Pattern.Type.DOT, leaf(activity).getPattern().getPatternType());
        ((SeekBar) patternTab.findViewById(R.id.seekBarPatternSize)).setProgress(20);
        ((SeekBar) patternTab.findViewById(R.id.seekBarPatternPositionX)).setProgress(3);
        ((SeekBar) patternTab.findViewById(R.id.seekBarPatternRotation)).setProgress(45);
        // Slider progress is not always stored as is: size 20 and angle 45 match, while position X
        // progress 3 becomes 30.
        assertEquals(20, leaf(activity).getPattern().getSize());
        assertEquals(30, leaf(activity).getPattern().getPositionX());
        assertEquals(45, leaf(activity).getPattern().getAngle());
        patternTab.findViewById(R.id.ivGreenText).performClick();
        assertEquals(Color.parseColor("#4caf50"), leaf(activity).getPattern().getColor());
    }

    @Test
    public void textTabSetsSizePositionFontBackgroundAndColours() {
        LeafActivity activity = start();
        View textTab = tab(activity, 2, TextFragment.class);
        ((SeekBar) textTab.findViewById(R.id.seekBarTextPositionY)).setProgress(80);
        ((SeekBar) textTab.findViewById(R.id.seekBarTextSize)).setProgress(12);
        Text text = leaf(activity).getText();
        // Likewise text position Y progress 80 is stored as 30, while size 12 stays 12.
        assertEquals(30, text.getPositionY());
        assertEquals(12, text.getSize());

        AppCompatSpinner fonts = textTab.findViewById(R.id.spTextFont);
        SpinnerAdapter adapter = fonts.getAdapter();
        // All 38 fonts must come with a typeface in the drop-down.
        assertEquals(38, adapter.getCount());
        for (int i = 0; i < adapter.getCount(); i++) {
            assertNotNull(((TextView) adapter.getDropDownView(i, null, fonts)).getTypeface());
        }
        // The position is looked up by font name, so the test does not depend on the list order.
        int speed = ((TextFragment.FontAdapter) adapter).getPosition("Speed");
        fonts.setSelection(speed);
        idleUntil(() -> true);
        assertEquals("Speed", text.getFont());

        View background = textTab.findViewById(R.id.cbEnableTextBackground);
        // The checkbox toggles the background between a circle and none.
        background.performClick();
        assertEquals(Text.BackgroundShape.CIRCLE, text.getBackgroundShape());
        background.performClick();
        assertEquals(Text.BackgroundShape.NONE, text.getBackgroundShape());

        textTab.findViewById(R.id.ivBlueTextBorder).performClick();
        assertEquals("#02a0fc", text.getBorderColor().toLowerCase());
        textTab.findViewById(R.id.ivNoneTextBorder).performClick();
        assertNull(text.getBorderColor());
        textTab.findViewById(R.id.ivDustyCedarBackgroundStroke).performClick();
        assertEquals("#ad5d5d", text.getBackgroundStrokeColor().toLowerCase());
        textTab.findViewById(R.id.ivBrownText).performClick();
        assertEquals(Color.parseColor("#795548"), text.getColor());
        // onColorSelected routes by view id, so the background id sets the text's background
        // colour.
        activity.onColorSelected(R.id.ivChooseTextBackground, Color.YELLOW);
        assertEquals(Color.YELLOW, text.getBackgroundColor());
    }

    @Test
    public void saveButtonStoresCreationAndOpensBanner() {
        LeafActivity activity = start();
        // Choosing triangle before saving changes the single leaf, so the sent product carries the
        // edit.
        tab(activity, 0, LeafFragment.class).findViewById(R.id.ivTriangle).performClick();
        activity.findViewById(R.id.fabGoToBanner).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BannerActivity.class.getName(), intent.getComponent().getClassName());
        Product sent = new Gson().fromJson(intent.getStringExtra("PRODUCT"), Product.class);
        assertEquals(1, sent.getBanner().getLeaves().size());
        assertEquals(Leaf.Type.TRIANGLE, sent.getBanner().getLeaves().get(0).getType());
        // The creation is stored under the template's id, and the editor closes after opening the
        // banner.
        assertEquals("creation-1", activity.getMyCreations().get(0).getId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fiveQuickTapsOnRectangleEnableTestMode() throws InterruptedException {
        LeafActivity slow = start();
        View rectangle = tab(slow, 0, LeafFragment.class).findViewById(R.id.ivRectangle);
        // the editor times taps with the wall clock
        rectangle.performClick();
        // Waiting 5.1 seconds after the first tap keeps it from counting with the next four as one
        // quick run of five.
        Thread.sleep(5100);
        for (int i = 0; i < 4; i++) {
            rectangle.performClick();
        }
        assertFalse(slow.isTestModeEnabled());

        LeafActivity quick = start();
        rectangle = tab(quick, 0, LeafFragment.class).findViewById(R.id.ivRectangle);
        // On a fresh activity four quick taps are not enough; the fifth turns test mode on.
        for (int i = 0; i < 4; i++) {
            rectangle.performClick();
        }
        assertFalse(quick.isTestModeEnabled());
        rectangle.performClick();
        assertTrue(quick.isTestModeEnabled());
    }
}
