/*
 * Checks BannerStore's static lookups and writers. Reference-id lookups report only the ids that
 * resolve. Writes aimed at a missing product, or made with a null bitmap, leave nothing behind.
 */
package com.zenrovia.partybanners.datastore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenrovia.partybanners.AppTestBase;
import com.zenrovia.partybanners.PBConsumer;
import com.zenrovia.partybanners.models.Product;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BannerStoreTest extends AppTestBase {

    @Test
    public void productsByReferenceIdsSkipUnknownIds() {
        List<String> found = new ArrayList<>();
        BannerStore.getProductListByReferenceIds(Arrays.asList("confetti-gold", "gone", "draft-hidden"), new PBConsumer<String, Product>() {
            @Override
            public void accept(String id, Product product) {
                found.add(id + ":" + product.getName());
            }
        });
        idleUntil(() -> found.size() == 2);
        // The callback fires once per found product, in the requested order: "gone" is skipped,
        // and "draft-hidden" still comes back.
        assertEquals(Arrays.asList("confetti-gold:Confetti Party", "draft-hidden:Draft"), found);
    }

    @Test
    public void countsOfAMissingProductAndUploadsWithoutBitmapStoreNothing() {
        // Updating a counter of an id that has no document must not create one, so storedDoc later
        // gives null.
        BannerStore.updateCounts("gone", "totalViews");
        List<String> uploaded = new ArrayList<>();
        BannerStore.uploadBitmap("gone", null, new PBConsumer<String, String>() {
            @Override
            public void accept(String url) {
                uploaded.add(url);
            }
        });
        idleUntil(() -> true);
        assertNull(storedDoc("banner_products", "gone"));
        assertTrue(uploaded.isEmpty());
    }
}
