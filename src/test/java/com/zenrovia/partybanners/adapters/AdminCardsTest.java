/*
 * Checks the admin-only controls on Home banner cards, which need test mode turned on before the
 * activity starts. Setup waits for the three seeded cards. Each test acts on a card, then reads
 * the result back from its banner_products document with stored(). Menu actions are driven by
 * handing a freshly inflated admin_menu item straight to the card's ViewHolder handler, and text
 * prompts are answered through answerDialog.
 */
package com.zenrovia.partybanners.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.zenrovia.partybanners.AppTestBase;
import com.zenrovia.partybanners.R;
import com.zenrovia.partybanners.activities.IndexActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

public class AdminCardsTest extends AppTestBase {
    private IndexActivity activity;
    private RecyclerView list;

    @Before
    public void startInTestMode() {
        enableTestMode();
        activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        list = activity.findViewById(R.id.rvBanner);
        // Three cards means all the seeded active products have been bound.
        idleUntil(() -> list.getChildCount() == 3);
    }

    private Object stored(String id, String field) {
        return storedDoc("banner_products", id).get(field);
    }

    /** Picks an item of the admin menu that the card's button opens. */
    private void adminMenu(int card, int itemId) {
        View cardView = list.getChildAt(card);
        cardView.findViewById(R.id.ivAdminMenu).performClick();
        // The popup opened by the button is not read back; a separate Menu inflated from the same
        // resource supplies the item passed to the handler.
        Menu menu = new PopupMenu(activity, cardView).getMenu();
        activity.getMenuInflater().inflate(R.menu.admin_menu, menu);
        // Only cards 0 and 1 are mapped: 0 to birthday-colorful, any other index to mermaid-gold.
        String id = card == 0 ? "birthday-colorful" : "mermaid-gold";
        // The handler must report the item as handled by returning true.
        assertTrue(((PreparedBannerAdapter.ViewHolder) list.getChildViewHolder(cardView)).onAdminMenuItemClick(menu.findItem(itemId), storedProduct(id)));
        idleUntil(() -> true);
    }

    @Test
    public void editTitleNeedsMoreThanThreeLetters() {
        View card = list.getChildAt(0);
        card.findViewById(R.id.aivEditTitleAdminOnly).performClick();
        // "Abc" is exactly three letters, so it is refused with a toast and the stored name is
        // unchanged.
        answerDialog("Abc");
        assertEquals("Text must be more than 3 letter long", ShadowToast.getTextOfLatestToast());
        assertEquals("Rainbow Birthday", stored("birthday-colorful", "name"));
        card.findViewById(R.id.aivEditTitleAdminOnly).performClick();
        // A longer title updates both the stored name and the card's text.
        answerDialog("Rainbow Party");
        assertEquals("Rainbow Party", stored("birthday-colorful", "name"));
        assertEquals("Rainbow Party", ((TextView) card.findViewById(R.id.atvProductName)).getText().toString());
    }

    @Test
    public void adminMenuUpdatesThumbnailHidesPublishesAndSetsSku() throws Exception {
        String thumbnailUrl = "gs://sample-bucket.example/banner_products/birthday-colorful.png";
        // The seeded thumbnail bytes are read from the stub storage on disk, so a new upload can
        // be told apart from them.
        byte[] seeded = Files.readAllBytes(Paths.get("stubs/sample/storage/sample-bucket.example/banner_products/birthday-colorful.png"));
        adminMenu(0, R.id.update_thumbnail);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.ivProductBannerView).getVisibility());
        StorageReference thumbnail = FirebaseStorage.getInstance().getReferenceFromUrl(thumbnailUrl);
        // Reads up to 1 << 20 (1,048,576) bytes and waits until they differ from the seed, meaning
        // a new thumbnail has been uploaded at the same URL.
        idleUntil(() -> !Arrays.equals(seeded, thumbnail.getBytes(1 << 20).getResult()));
        assertEquals(thumbnailUrl, stored("birthday-colorful", "productImageUrl"));
        adminMenu(0, R.id.hide_product);
        assertEquals("pending", stored("birthday-colorful", "status"));
        adminMenu(1, R.id.update_product);
        answerDialog("gold_cheers_2");
        assertEquals("gold_cheers_2", stored("mermaid-gold", "skuId"));
        adminMenu(1, R.id.publish);
        idleUntil(() -> "gs://sample-bucket.example/banner_products/mermaid-gold.png".equals(stored("mermaid-gold", "productImageUrl")));
        // A product with a SKU is published as active_paid.
        assertEquals("active_paid", stored("mermaid-gold", "status"));
    }

    @Test
    public void cardReusedForAnActiveProductHidesThePendingActions() {
        PreparedBannerAdapter adapter = new PreparedBannerAdapter(new ArrayList<>(Arrays.asList(storedProduct("draft-hidden"), storedProduct("mermaid-gold"))), activity, "HOME");
        PreparedBannerAdapter.ViewHolder card = adapter.onCreateViewHolder(list, 0);
        // One ViewHolder is bound first to a pending draft, then to an active product, so
        // visibility left over from the first bind would show.
        adapter.onBindViewHolder(card, 0);
        assertEquals(View.VISIBLE, card.itemView.findViewById(R.id.ivDeleteProduct).getVisibility());
        adapter.onBindViewHolder(card, 1);
        assertEquals(View.GONE, card.itemView.findViewById(R.id.ivDeleteProduct).getVisibility());
        assertEquals(View.GONE, card.itemView.findViewById(R.id.ivPublishProduct).getVisibility());
    }

    @Test
    public void activeProductWithoutItsThumbnailGetsOneDrawnAndUploaded() {
        // confetti-gold has no thumbnail, so its card draws the banner live, and the wait ends
        // once an image URL is stored for it.
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.ivProductBannerView).getVisibility());
        idleUntil(() -> "gs://sample-bucket.example/banner_products/confetti-gold.png".equals(stored("confetti-gold", "productImageUrl")));
    }
}
