/*
 * Tests three storage rules of BaseActivity on a bare BaseActivity: the recently explored list,
 * the seven-day validity of a purchase, and saving creations by id. The instrumentedPackages
 * setting makes BaseActivity's System.currentTimeMillis return the same instant as
 * ShadowSystem.currentTimeMillis, so the boundary cases are exact.
 */
package com.zenrovia.partybanners.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenrovia.partybanners.AppTestBase;
import com.zenrovia.partybanners.models.Product;
import com.zenrovia.partybanners.models.PurchaseDetails;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;

import java.util.List;

/** App classes instrumented, so that their clock is the host's fixed one. */
@Config(instrumentedPackages = "com.zenrovia.partybanners.activities")
public class BaseActivityRulesTest extends AppTestBase {
    /**
     * 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms; the L keeps the product in long arithmetic.
     */
    private static final long SEVEN_DAYS = 7L * 24 * 60 * 60 * 1000;
    private BaseActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @Test
    public void recentlyExploredIsNewestFirstWithoutRepeatsAndAtMostTen() {
        // After p1 to p12 the list, newest first and capped at ten, runs p12 to p3. Saving p5
        // again moves it to the front without a copy, so p12 comes second and the size stays 10.
        for (int i = 1; i <= 12; i++) {
            activity.saveRecentlyExploredProduct("p" + i);
        }
        activity.saveRecentlyExploredProduct("p5");
        List<String> recent = activity.getRecentlyExploredProducts();
        assertEquals(10, recent.size());
        assertEquals("p5", recent.get(0));
        assertEquals("p12", recent.get(1));
        assertEquals(1, recent.stream().filter("p5"::equals).count());
    }

    @Test
    public void purchaseStaysValidForSevenDaysExactly() {
        PurchaseDetails purchase = new PurchaseDetails();
        // A purchase made exactly SEVEN_DAYS ago is still valid and one a millisecond older is
        // not, so the boundary is inclusive; null is invalid.
        purchase.setPurchaseTime(ShadowSystem.currentTimeMillis() - SEVEN_DAYS);
        assertTrue(activity.checkIfActiveAndValidPurchasedItem(purchase));
        purchase.setPurchaseTime(ShadowSystem.currentTimeMillis() - SEVEN_DAYS - 1);
        assertFalse(activity.checkIfActiveAndValidPurchasedItem(purchase));
        assertFalse(activity.checkIfActiveAndValidPurchasedItem(null));
    }

    @Test
    public void creationWithSameIdIsReplacedAndDuplicateStoredBesideIt() {
        Product creation = new Product();
        creation.setId("c1");
        creation.setName("First");
        // Saving with false twice under id c1 overwrites the stored entry, so one creation
        // remains, carrying the later name.
        activity.saveMyCreations(creation, false);
        creation.setName("Second");
        activity.saveMyCreations(creation, false);
        assertEquals(1, activity.getMyCreations().size());
        assertEquals("Second", activity.getMyCreations().get(0).getName());

        // Saving with true renames the passed object itself to an id starting with c1_ and stores
        // it beside the original.
        activity.saveMyCreations(creation, true);
        assertTrue(creation.getId().startsWith("c1_"));
        assertEquals(2, activity.getMyCreations().size());
        assertTrue(activity.getMyCreations().stream().anyMatch(saved -> "c1".equals(saved.getId())));
    }
}
