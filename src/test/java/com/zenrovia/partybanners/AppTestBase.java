package com.zenrovia.partybanners;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.bumptech.glide.Glide;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.vorlonsoft.android.rate.AppRate;
import com.zenrovia.partybanners.utils.AppCache;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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

    /** The stored fields of a document of the stand-in store, or null. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> storedDoc(String collection, String id) {
        return FirebaseFirestore.getInstance().collection(collection).document(id).get().getResult().toObject(Map.class);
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
