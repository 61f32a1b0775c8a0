package com.zenrovia.partybanners;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.preference.PreferenceManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.Purchase;
import com.bumptech.glide.Glide;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.vorlonsoft.android.rate.AppRate;
import com.zenrovia.partybanners.models.Product;
import com.zenrovia.partybanners.utils.AppCache;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Each test starts from the sample store and storage under stubs/sample, as the start does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public abstract class AppTestBase {

    @Before
    public void seedStores() throws Exception {
        System.setProperty(FirebaseFirestore.SEED_PROPERTY, "stubs/sample/store.json");
        System.setProperty(FirebaseStorage.SEED_PROPERTY, "stubs/sample/storage");
        // singletons that outlive a test's application
        reset(FirebaseFirestore.class, "instance");
        reset(FirebaseStorage.class, "instance");
        reset(AppRate.class, "singleton");
        AppCache.getInstance().clear();
    }

    private static void reset(Class<?> type, String singleton) throws Exception {
        Field field = type.getDeclaredField(singleton);
        field.setAccessible(true);
        field.set(null, null);
    }

    @After
    public void tearDownGlide() {
        Glide.tearDown();
    }

    /** Turns on test mode, as five taps on the rectangle shape in the editor do. */
    public static void enableTestMode() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("TEST_MODE_ENABLED", "yes").commit();
    }

    /** The stored fields of a document of the stand-in store, or null. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> storedDoc(String collection, String id) {
        return FirebaseFirestore.getInstance().collection(collection).document(id).get().getResult().toObject(Map.class);
    }

    /** A product of the stand-in store, with its id, as the app reads it. */
    public static Product storedProduct(String id) {
        Product product = FirebaseFirestore.getInstance().collection("banner_products").document(id).get().getResult().toObject(Product.class);
        product.setId(id);
        return product;
    }

    /** Types the entry into the open text dialog and presses its positive button. */
    public static void answerDialog(String entry) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etBannerText)).setText(entry);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> true);
    }

    /** Lays the print job out on Letter paper, as the print dialog would: "pages N", "failed", "cancelled" or "nothing". */
    public static String layoutOnLetter(PrintDocumentAdapter adapter, boolean cancel) {
        return layoutOn(PrintAttributes.MediaSize.NA_LETTER, adapter, cancel);
    }

    /** Lays the print job out on the paper, as the print dialog would. */
    public static String layoutOn(PrintAttributes.MediaSize paper, PrintDocumentAdapter adapter, boolean cancel) {
        PrintAttributes attributes = new PrintAttributes.Builder().setMediaSize(paper)
                .setResolution(new PrintAttributes.Resolution("r", "r", 300, 300)).setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
        CancellationSignal signal = new CancellationSignal();
        if (cancel) {
            signal.cancel();
        }
        String[] answer = {"nothing"};
        adapter.onLayout(null, attributes, signal, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                answer[0] = "pages " + info.getPageCount();
            }

            @Override
            public void onLayoutFailed(CharSequence error) {
                answer[0] = "failed";
            }

            @Override
            public void onLayoutCancelled() {
                answer[0] = "cancelled";
            }
        }, new Bundle());
        return answer[0];
    }

    /** A purchase of the SKU as Play Billing would report it; only tests make one. */
    public static Purchase paidPurchase(String sku, long purchaseTime) throws JSONException {
        return new Purchase("{\"orderId\":\"GPA.1\",\"purchaseToken\":\"token-" + sku + "\",\"purchaseState\":1,"
                + "\"purchaseTime\":" + purchaseTime + ",\"productIds\":[\"" + sku + "\"]}", "signature");
    }

    /** Runs the main looper and its clock, with short sleeps for Glide's threads, until done holds. */
    public static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("timed out waiting on the main looper");
    }
}
