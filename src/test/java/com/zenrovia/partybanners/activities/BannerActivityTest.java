/*
 * Robolectric tests of the product screen. Each test starts BannerActivity with a product read
 * from the sample store and sent as Gson JSON in the PRODUCT extra, then waits for the loading
 * spinner to go. PrintCapture keeps the adapter the activity hands to PrintManager, so tests can
 * lay it out on Letter paper or read its leaves. storedDoc reads the store back to confirm that
 * views, prints, purchases and image uploads reached it.
 */
package com.zenrovia.partybanners.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.google.firebase.storage.FirebaseStorage;
import com.google.gson.Gson;
import com.zenrovia.partybanners.AppTestBase;
import com.zenrovia.partybanners.PrintCapture;
import com.zenrovia.partybanners.R;
import com.zenrovia.partybanners.models.Leaf;
import com.zenrovia.partybanners.models.Product;
import com.zenrovia.partybanners.utils.AppCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Swaps PrintManager for PrintCapture, so print requests are recorded rather than sent to a
 * spooler.
 */
@Config(shadows = PrintCapture.class)
public class BannerActivityTest extends AppTestBase {

    /**
     * Reads the product as the app would, id included, so the screen opens on the sample document.
     * If pbLoading never becomes GONE, idleUntil times out and fails the test.
     */
    private static BannerActivity start(String productId) {
        Intent intent = new Intent().putExtra("PRODUCT", new Gson().toJson(storedProduct(productId)));
        BannerActivity activity = Robolectric.buildActivity(BannerActivity.class, intent).setup().get();
        idleUntil(() -> activity.findViewById(R.id.pbLoading).getVisibility() == View.GONE);
        return activity;
    }

    private static String text(BannerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static List<Leaf> printedLeaves() throws Exception {
        // Reads the adapter's private leaves field by name, so renaming that field in the print
        // adapter breaks these tests.
        Field leaves = PrintCapture.lastAdapter.getClass().getDeclaredField("leaves");
        leaves.setAccessible(true);
        return (List<Leaf>) leaves.get(PrintCapture.lastAdapter);
    }

    @Test
    public void freeProductShowsAfterItsImagesAndCountsAView() {
        BannerActivity activity = start("confetti-gold");
        assertEquals("Confetti Party", text(activity, R.id.atvProductName));
        assertEquals("FREE", text(activity, R.id.atvProductPrice));
        assertEquals("Print / Download", text(activity, R.id.btnCheckout));
        assertEquals(View.GONE, activity.findViewById(R.id.atvPrintSample).getVisibility());
        // These cache entries show the special images were fetched before the spinner was hidden.
        assertNotNull(AppCache.getInstance().get("gs://banner-assets.example/special_images/confetti/golden_confetti.png"));
        assertNotNull(AppCache.getInstance().get("gs://banner-assets.example/special_images/party/star.png"));
        assertEquals("confetti-gold", activity.getRecentlyExploredProducts().get(0));
        // The raw map holds numbers as Double, so the expected value must be a double for
        // assertEquals to match.
        assertEquals(43.0, storedDoc("banner_products", "confetti-gold").get("totalViews"));
        // the special leaf is drawn from a copy, so the design's own one keeps its letter
        activity.findViewById(R.id.aivFullScreen).performClick();
        // getNextStartedActivity returns the intent the click started, here the full-screen view.
        Product shown = new Gson().fromJson(shadowOf(activity).getNextStartedActivity().getStringExtra("PRODUCT"), Product.class);
        assertEquals("A", shown.getBanner().getSpecialLeaves().get(0).getText().getLeafChar());
    }

    @Test
    public void printUsesTheChosenLeafSizeAndCountsAPrint() {
        BannerActivity activity = start("birthday-colorful");
        activity.findViewById(R.id.btnCheckout).performClick();
        // 13 letters, two 5x7 leaves a Letter page (rotated grid)
        assertEquals("pages 7", layoutOnLetter(PrintCapture.lastAdapter, false));
        // Read directly after the layout call, with no idling, so the print count must already be
        // stored once the click has been handled.
        assertEquals(13.0, storedDoc("banner_products", "birthday-colorful").get("totalPrints"));

        View small = activity.findViewById(R.id.btnSize1by1_4);
        small.performClick();
        // The selected size button turns black and the others white; these colours are the only
        // sign of the current choice.
        assertEquals(activity.getColor(R.color.black), ((ColorDrawable) small.getBackground()).getColor());
        assertEquals(activity.getColor(R.color.white), ((ColorDrawable) activity.findViewById(R.id.btnSize5by7).getBackground()).getColor());
        activity.findViewById(R.id.btnCheckout).performClick();
        // With the smallest leaf size, all 13 leaves fit on a single Letter page.
        assertEquals("pages 1", layoutOnLetter(PrintCapture.lastAdapter, false));
    }

    @Test
    public void paidProductShowsPriceAndPrintsSampleOfAs() throws Exception {
        BannerActivity activity = start("mermaid-gold");
        // The price arrives from a billing query after start, so the test waits for it before
        // checking the button.
        idleUntil(() -> "$1.99".equals(text(activity, R.id.atvProductPrice)));
        assertEquals("Buy now", text(activity, R.id.btnCheckout));
        activity.findViewById(R.id.atvPrintSample).performClick();
        List<Leaf> leaves = printedLeaves();
        // The sample has one leaf per letter of CHEERS, each lettered A, so the full design is not
        // printed free.
        assertEquals("CHEERS".length(), leaves.size());
        for (Leaf leaf : leaves) {
            assertEquals("A", leaf.getText().getLeafChar());
        }
        assertEquals(3.0, storedDoc("banner_products", "mermaid-gold").get("totalPrints"));
    }

    @Test
    public void buyNowEndsUnpaidWithTheFailureMessage() {
        BannerActivity activity = start("mermaid-gold");
        idleUntil(() -> "$1.99".equals(text(activity, R.id.atvProductPrice)));
        activity.findViewById(R.id.btnCheckout).performClick();
        // The failure message appears asynchronously, so the test waits for it; price and
        // purchases must then be unchanged.
        idleUntil(() -> activity.findViewById(R.id.atvPurchaseMsg).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.purchase_failed), text(activity, R.id.atvPurchaseMsg));
        assertEquals("$1.99", text(activity, R.id.atvProductPrice));
        assertTrue(activity.getMyPurchasedItems().isEmpty());
    }

    @Test
    public void purchaseMadeByTestIsSavedAndShownPurchased() throws Exception {
        BannerActivity activity = start("mermaid-gold");
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        // Calls the consume listener directly with a purchase built by paidPurchase, skipping the
        // billing flow; the SKU mermaid_banner_1 must resolve to mermaid-gold.
        activity.itemConsumedListener.onItemConsume(paidPurchase("mermaid_banner_1", System.currentTimeMillis()), ok);
        idleUntil(() -> "PURCHASED".equals(text(activity, R.id.atvProductPrice)));
        assertEquals(activity.getString(R.string.your_banner_is_ready_to_download), text(activity, R.id.atvPurchaseMsg));
        assertEquals("Print / Download", text(activity, R.id.btnCheckout));
        assertEquals("mermaid-gold", activity.getMyPurchasedItem("mermaid_banner_1").getFirebaseProductId());
        // A second screen for the same product also shows PURCHASED, so the purchase was saved
        // beyond the first activity.
        assertEquals("PURCHASED", text(start("mermaid-gold"), R.id.atvProductPrice));
    }

    @Test
    public void testModeCountsNoViewAndUpdatesTheProductImage() {
        // Must run before start, since the views count and the update button depend on the mode
        // the screen sees when it opens.
        enableTestMode();
        BannerActivity activity = start("birthday-colorful");
        assertEquals(1500.0, storedDoc("banner_products", "birthday-colorful").get("totalViews"));
        activity.findViewById(R.id.aivUpdateProductImage).performClick();
        // The upload finishes asynchronously, so the test waits until the stored URL no longer
        // ends in the seed file name.
        idleUntil(() -> !storedDoc("banner_products", "birthday-colorful").get("productImageUrl").toString().endsWith("/birthday-colorful.png"));
        String url = storedDoc("banner_products", "birthday-colorful").get("productImageUrl").toString();
        assertTrue(url, url.startsWith("gs://sample-bucket.example/banner_products/birthday-colorful_"));
        // getBytes with Long.MAX_VALUE sets no size limit; the new image must be non-empty, and
        // the next check expects the old file to be gone.
        assertTrue(FirebaseStorage.getInstance().getReferenceFromUrl(url).getBytes(Long.MAX_VALUE).getResult().length > 0);
        assertFalse(FirebaseStorage.getInstance().getReferenceFromUrl("gs://sample-bucket.example/banner_products/birthday-colorful.png").getBytes(Long.MAX_VALUE).isSuccessful());
    }

    @Test
    public void personaliseRefusesShortTextAndChangesTheBanner() {
        BannerActivity activity = start("birthday-colorful");
        // Order matters: ABC, three letters, is refused with a toast, and GO LUCY is accepted
        // afterwards without replacing that toast.
        for (String entry : new String[]{"ABC", "GO LUCY"}) {
            activity.findViewById(R.id.mbPersonalizeText).performClick();
            answerDialog(entry);
        }
        assertEquals("Text must be more than 3 letter long", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.aivFullScreen).performClick();
        Intent fullScreen = shadowOf(activity).getNextStartedActivity();
        assertEquals(BannerViewActivity.class.getName(), fullScreen.getComponent().getClassName());
        assertEquals("GO LUCY", new Gson().fromJson(fullScreen.getStringExtra("PRODUCT"), Product.class).getBanner().getText());
        // Opening the full-screen activity from the captured intent checks that it can render the
        // personalised product to the end.
        BannerViewActivity view = Robolectric.buildActivity(BannerViewActivity.class, fullScreen).setup().get();
        idleUntil(() -> view.findViewById(R.id.pbLoading).getVisibility() == View.GONE);
    }

    @Test
    public void editOpensTheEditorWithThisProduct() {
        BannerActivity activity = start("birthday-colorful");
        activity.findViewById(R.id.mbEditBanner).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LeafActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("birthday-colorful", new Gson().fromJson(intent.getStringExtra("PRODUCT"), Product.class).getId());
    }

    @Test
    public void termsSectionsOpenAndClose() {
        BannerActivity activity = start("birthday-colorful");
        View section = activity.findViewById(R.id.rlTnC2);
        section.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.atvTnCBody2).getVisibility());
        // getCreatedFromResId shows which drawable the arrow was set from, here the up chevron of
        // an open section.
        assertEquals(R.drawable.chevron_up, shadowOf(((ImageView) activity.findViewById(R.id.aivTnCArrow2)).getDrawable()).getCreatedFromResId());
        section.performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.atvTnCBody2).getVisibility());
        // Only the clicked section toggles; the first section stays closed throughout.
        assertEquals(View.GONE, activity.findViewById(R.id.atvTnCBody1).getVisibility());
    }

    @Test
    public void withoutAProductItCloses() {
        // Started without a PRODUCT extra, the activity finishes at once and explains why in a
        // toast.
        BannerActivity activity = Robolectric.buildActivity(BannerActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals("no product to render", ShadowToast.getTextOfLatestToast());
    }
}
