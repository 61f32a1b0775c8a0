/*
 * Drives BillingManager's purchase callback directly with built BillingResult values. It checks
 * two things: the toasts the user sees and the reports that reach the item-consumed listener.
 * Toasts are asserted right after each call, but listener reports arrive later, so the tests wait
 * with idleUntil for the expected count.
 */
package com.zenrovia.partybanners.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.zenrovia.partybanners.AppTestBase;
import com.zenrovia.partybanners.activities.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingManagerTest extends AppTestBase {
    private BillingManager billingManager;
    /**
     * One entry per listener call, in call order: index 0 holds the Purchase or null, index 1 the
     * boxed response code.
     */
    private final List<Object[]> consumed = new ArrayList<>();

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so the manager is built on
        // a live activity that can show toasts.
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        billingManager = new BillingManager(activity);
        billingManager.setItemConsumedListener((purchase, result) -> consumed.add(new Object[]{purchase, result.getResponseCode()}));
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    @Test
    public void failedOrCancelledPurchaseIsReportedWithoutPurchase() {
        billingManager.onPurchasesUpdated(result(BillingClient.BillingResponseCode.USER_CANCELED), null);
        assertEquals("Your purchase has been cancelled", ShadowToast.getTextOfLatestToast());
        billingManager.onPurchasesUpdated(result(BillingClient.BillingResponseCode.ERROR), null);
        assertEquals("Oh something went wrong! Please try again", ShadowToast.getTextOfLatestToast());
        billingManager.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), null);
        // Three calls give three reports in order: the cancel arrives with a null purchase, ERROR
        // keeps its code, and even OK with a null list is passed on as OK.
        idleUntil(() -> consumed.size() == 3);
        assertNull(consumed.get(0)[0]);
        assertEquals(BillingClient.BillingResponseCode.ERROR, consumed.get(1)[1]);
        assertEquals(BillingClient.BillingResponseCode.OK, consumed.get(2)[1]);
    }

    @Test
    public void pendingPurchaseWaitsAndPaidOneIsConsumed() throws Exception {
        // purchaseState 2 is not PURCHASED (1), and the manager answers it with the pending toast
        // and no report.
        Purchase pending = new Purchase("{\"purchaseState\":2,\"purchaseToken\":\"t\",\"productIds\":[\"sku\"]}", "signature");
        billingManager.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), Collections.singletonList(pending));
        assertEquals("Your purchase is pending", ShadowToast.getTextOfLatestToast());
        idleUntil(() -> true);
        assertEquals(0, consumed.size());

        Purchase paid = paidPurchase("sku", System.currentTimeMillis());
        billingManager.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), Collections.singletonList(paid));
        idleUntil(() -> consumed.size() == 1);
        // assertSame: the listener gets the very Purchase object handed to onPurchasesUpdated, not
        // a rebuilt one.
        assertSame(paid, consumed.get(0)[0]);
    }
}
