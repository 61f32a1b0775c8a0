/*
 * Drives the home screen activity under Robolectric against the seeded test data and checks what
 * each bottom tab, card, menu item and back press does. Each test starts the activity through
 * start() or a controller, then waits on idleUntil for the banner list to settle before reading
 * cards, because the lists fill in after setup returns. Tabs are switched by clicking their views.
 * Outcomes are checked through started intents, the activity title, the selected tab and documents
 * read back with storedDoc. Tests that need the admin-only menu items call enableTestMode before
 * the activity is built.
 */
package com.zenrovia.partybanners.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;


import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.zenrovia.partybanners.AppTestBase;
import com.zenrovia.partybanners.R;
import com.zenrovia.partybanners.datastore.BannerStore;
import com.zenrovia.partybanners.models.Product;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IndexActivityTest extends AppTestBase {
    /**
     * One day in milliseconds (24 × 60 × 60 × 1000 = 86,400,000), used to date purchases relative
     * to the current time.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * Builds the activity through create, start and resume, then waits for the first list to load
     * so callers see cards at once.
     */
    private IndexActivity start() {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        shownCards(activity);
        return activity;
    }

    /** The cards on screen, once the list has loaded. */
    private static List<View> shownCards(IndexActivity activity) {
        // The wait ends when the list has children or the empty-state text is visible, so a tab
        // with nothing to show yields an empty list instead of waiting on cards that never come.
        idleUntil(() -> {
            RecyclerView list = activity.findViewById(R.id.rvBanner);
            return list != null && (list.getChildCount() > 0 || activity.findViewById(R.id.atvNoItemToShow).getVisibility() == View.VISIBLE);
        });
        RecyclerView list = activity.findViewById(R.id.rvBanner);
        List<View> cards = new ArrayList<>();
        // Only attached child views are collected, so the result holds the cards laid out on
        // screen rather than every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            cards.add(list.getChildAt(i));
        }
        return cards;
    }

    /** The options menu as the action bar builds it. */
    private static Menu optionsMenu(IndexActivity activity) {
        // A PopupMenu supplies a real Menu to inflate into, so item visibility can be read without
        // an action bar; a fresh menu is built on each call.
        Menu menu = new PopupMenu(activity, activity.findViewById(R.id.container)).getMenu();
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    private static List<String> names(List<View> cards) {
        List<String> names = new ArrayList<>();
        for (View card : cards) {
            // Names come out in the RecyclerView's child order, so the list reflects the order
            // shown on screen.
            names.add(((TextView) card.findViewById(R.id.atvProductName)).getText().toString());
        }
        return names;
    }

    private static List<View> tapTab(IndexActivity activity, int itemId) {
        // The bottom-navigation item is clicked as a view, the same path a user tap takes, rather
        // than having its selection set directly.
        activity.findViewById(itemId).performClick();
        idleUntil(() -> true);
        return shownCards(activity);
    }

    @Test
    public void startOpensHomeAndSignsIn() {
        IndexActivity activity = start();
        assertEquals("Home", activity.getTitle().toString());
        // Home must be the selected tab on a fresh start.
        assertEquals(R.id.navigation_home, ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).getSelectedItemId());
        // Starting the activity is expected to leave a signed-in Firebase user.
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void ratingPromptShowsFromTheThirdLaunch() {
        // Each start() builds a new activity instance, so the launch count has to outlive the
        // activity; after two launches no dialog exists, and the third launch shows the prompt.
        start();
        start();
        assertNull(ShadowDialog.getLatestDialog());
        start();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void homeListsActiveProductsByRankWithBadgeAndCounts() {
        List<View> cards = shownCards(start());
        // Order follows display rank, and only these three active products are listed.
        assertEquals(Arrays.asList("Rainbow Birthday", "Gold Cheers", "Confetti Party"), names(cards));
        // The first card shows its free-or-paid badge while the second hides it.
        assertEquals(View.VISIBLE, cards.get(0).findViewById(R.id.atwFreeOrPaid).getVisibility());
        assertEquals(View.GONE, cards.get(1).findViewById(R.id.atwFreeOrPaid).getVisibility());
        // The view count is shown abbreviated, as "1.5K", and the print count as a plain number.
        assertEquals("1.5K", ((TextView) cards.get(0).findViewById(R.id.atvViewCounts)).getText().toString());
        assertEquals("12", ((TextView) cards.get(0).findViewById(R.id.atvPrintCounts)).getText().toString());
        // a thumbnail from storage, or the banner drawn live without one
        ImageView thumbnail = cards.get(0).findViewById(R.id.ivProduct);
        idleUntil(() -> thumbnail.getDrawable() != null);
        assertEquals(View.VISIBLE, cards.get(1).findViewById(R.id.ivProductBannerView).getVisibility());
    }

    @Test
    public void homeDeletesTheUserBannerOfARepeatedDesign() {
        // The copy reuses the stored design of birthday-colorful under a new id and rank 1, so
        // Home meets the same design twice.
        Product copy = storedProduct("birthday-colorful");
        copy.setId("user-banner-1");
        BannerStore.storeBannerProduct(copy);
        BannerStore.updateProductAttribute("user-banner-1", "displayRank", 1);
        assertNotNull(storedDoc("user_created_banners", "user-banner-1"));
        // Four cards are shown, and loading Home is expected to remove the user_created_banners
        // document of the repeated design.
        assertEquals(4, shownCards(start()).size());
        assertNull(storedDoc("user_created_banners", "user-banner-1"));
    }

    @Test
    public void tappedCardOpensItsBanner() {
        IndexActivity activity = start();
        // Clicking the live banner view of the second card (mermaid-gold) must start
        // BannerActivity.
        shownCards(activity).get(1).findViewById(R.id.ivProductBannerView).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BannerActivity.class.getName(), intent.getComponent().getClassName());
        // The product travels as Gson JSON in the "PRODUCT" extra, so it is read back the same
        // way.
        Product product = new Gson().fromJson(intent.getStringExtra("PRODUCT"), Product.class);
        assertEquals("mermaid-gold", product.getId());
        assertEquals("CHEERS", product.getBanner().getText());
    }

    @Test
    public void recreatedActivityKeepsTheChosenTab() {
        ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class).setup();
        // My Creations is chosen before recreating so a kept tab can be told apart from the Home
        // default.
        tapTab(controller.get(), R.id.navigation_my_creation);
        // recreate() replaces this instance with a new one, which must restore the tab, its title
        // and the create-new button.
        IndexActivity recreated = controller.recreate().get();
        shownCards(recreated);
        assertEquals(R.id.navigation_my_creation, ((BottomNavigationView) recreated.findViewById(R.id.bottom_navigation)).getSelectedItemId());
        assertEquals("My Creations", recreated.getTitle().toString());
        assertEquals(View.VISIBLE, recreated.findViewById(R.id.btnCreateNew).getVisibility());
    }

    @Test
    public void myCreationsEmptyOffersCreateNewThenListsSavedOnes() {
        IndexActivity activity = start();
        List<View> cards = tapTab(activity, R.id.navigation_my_creation);
        assertEquals("My Creations", activity.getTitle().toString());
        // Nothing has been saved yet, so the tab is empty and offers the create-new button.
        assertTrue(cards.isEmpty());
        View createNew = activity.findViewById(R.id.btnCreateNew);
        assertEquals(View.VISIBLE, createNew.getVisibility());
        createNew.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LeafActivity.class.getName(), intent.getComponent().getClassName());
        // The editor receives a template product named "My Creation".
        assertEquals("My Creation", new Gson().fromJson(intent.getStringExtra("PRODUCT"), Product.class).getName());

        Product creation = new Gson().fromJson(intent.getStringExtra("PRODUCT"), Product.class);
        // The template is saved as received; switching to the tab again then reloads the list and
        // shows it.
        activity.saveMyCreations(creation, false);
        cards = tapTab(activity, R.id.navigation_my_creation);
        assertEquals(Arrays.asList("My Creation"), names(cards));
        // Cards of own creations hide the details container.
        assertEquals(View.GONE, cards.get(0).findViewById(R.id.rlViewDetailsContainer).getVisibility());
    }

    @Test
    public void myPurchasesListsThoseOfTheLastSevenDays() throws Exception {
        IndexActivity activity = start();
        long now = System.currentTimeMillis();
        // Three purchases dated one day ago, now and eight days ago; only the first two fall
        // inside the seven-day window.
        activity.saveMyPurchasedItem(paidPurchase("mermaid_banner_1", now - DAY), "mermaid-gold");
        activity.saveMyPurchasedItem(paidPurchase("wings_of_fire_1", now), "2");
        activity.saveMyPurchasedItem(paidPurchase("old_sku", now - 8 * DAY), "confetti-gold");
        List<String> names = names(tapTab(activity, R.id.navigation_my_purchases));
        // The list fills after the tab switch, so the test waits until the two expected cards are
        // present.
        idleUntil(() -> names(shownCards(activity)).size() == 2);
        // Newest first: the product with id "2", bought now, is Black and Gold, and mermaid-gold,
        // bought a day ago, is Gold Cheers.
        assertEquals(Arrays.asList("Black and Gold", "Gold Cheers"), names(shownCards(activity)));
        assertEquals("My Purchases", activity.getTitle().toString());
    }

    @Test
    public void recentlyExploredListsOpenedProducts() {
        IndexActivity activity = start();
        // Opened in the order confetti-gold then "1"; the last opened comes first, so Colorful
        // ("1") precedes Confetti Party.
        activity.saveRecentlyExploredProduct("confetti-gold");
        activity.saveRecentlyExploredProduct("1");
        tapTab(activity, R.id.navigation_recent);
        idleUntil(() -> shownCards(activity).size() == 2);
        assertEquals(Arrays.asList("Colorful", "Confetti Party"), names(shownCards(activity)));
    }

    @Test
    public void backReturnsHomeThenLeaves() {
        IndexActivity activity = start();
        tapTab(activity, R.id.navigation_recent);
        // From another tab, the first back press returns to Home instead of leaving.
        activity.onBackPressed();
        idleUntil(() -> true);
        assertEquals(R.id.navigation_home, ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).getSelectedItemId());
        assertEquals("Home", activity.getTitle().toString());
        assertFalse(activity.isFinishing());
        // On Home, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void createTabOpensEditorOnTemplate() {
        IndexActivity activity = start();
        // The Create tab does not switch lists; it opens the editor on a fresh template with no
        // image and at least one leaf.
        activity.findViewById(R.id.navigation_create_new).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LeafActivity.class.getName(), intent.getComponent().getClassName());
        Product template = new Gson().fromJson(intent.getStringExtra("PRODUCT"), Product.class);
        assertEquals("My Creation", template.getName());
        assertNull(template.getProductImageUrl());
        assertFalse(template.getBanner().getLeaves().isEmpty());
    }

    @Test
    public void menuSharesAndOpensTerms() {
        IndexActivity activity = start();
        // Outside test mode the rank item is hidden.
        assertFalse(optionsMenu(activity).findItem(R.id.rank_posts).isVisible());
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent, whose text must start with the share_body string and
        // end with the app's store listing path.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith(activity.getString(R.string.share_body)) && text.endsWith("details?id=com.zenrovia.partybanners"));

        shadowOf(activity).clickMenuItem(R.id.ic_terms_and_conditions);
        Intent terms = shadowOf(activity).getNextStartedActivity();
        // The intent captured for the terms item is used to build TnCActivity, which must load the
        // terms page into its WebView.
        TnCActivity tnc = Robolectric.buildActivity(TnCActivity.class, terms).setup().get();
        assertTrue(shadowOf((android.webkit.WebView) tnc.findViewById(R.id.wvTnc)).getLastLoadedUrl().endsWith("party_banner_tnc.html"));
        shadowOf(activity).clickMenuItem(R.id.ic_privacy_policy);
        // The privacy policy opens the same kind of screen, told apart by the TNC_TYPE extra.
        assertEquals("TNC_TYPE_PRIVACY_POLICY", shadowOf(activity).getNextStartedActivity().getStringExtra("TNC_TYPE"));
    }

    @Test
    public void rankPostsInTestModeStoresDisplayRanks() {
        // Test mode must be on before the activity is built, or the rank item stays hidden.
        enableTestMode();
        IndexActivity activity = start();
        assertTrue(optionsMenu(activity).findItem(R.id.rank_posts).isVisible());
        shadowOf(activity).clickMenuItem(R.id.rank_posts);
        idleUntil(() -> true);
        // views x keeping power + prints x keeping power x 4, and 40 more with a SKU (power 4)
        assertEquals(1548.0, storedDoc("banner_products", "birthday-colorful").get("displayRank"));
        assertEquals(1088.0, storedDoc("banner_products", "mermaid-gold").get("displayRank"));
    }

    @Test
    public void userCreatedBannersShowAsPendingCardsToDeleteOrPublish() {
        enableTestMode();
        IndexActivity activity = start();
        // The user-generated item replaces the list with banners awaiting review.
        shadowOf(activity).clickMenuItem(R.id.user_generated_banners);
        idleUntil(() -> names(shownCards(activity)).equals(Arrays.asList("User Generated")));
        // listed again, it is still the one user banner, not a repeat of itself
        shadowOf(activity).clickMenuItem(R.id.user_generated_banners);
        idleUntil(() -> names(shownCards(activity)).equals(Arrays.asList("User Generated")));
        // Listing them leaves the pending document in place.
        assertNotNull(storedDoc("user_created_banners", "user-banner-1"));
        View card = shownCards(activity).get(0);
        // Pending cards show a delete button.
        assertEquals(View.VISIBLE, card.findViewById(R.id.ivDeleteProduct).getVisibility());
        // Publishing moves the banner into banner_products with status active, deletes it from
        // user_created_banners and drops its card from the pending list.
        card.findViewById(R.id.ivPublishProduct).performClick();
        idleUntil(() -> true);
        assertEquals("active", storedDoc("banner_products", "user-banner-1").get("status"));
        assertNull(storedDoc("user_created_banners", "user-banner-1"));
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rvBanner)).getAdapter().getItemCount());
        // published, it lists on Home below the ranked ones and Rank posts ranks it by its counts
        assertEquals(Arrays.asList("Rainbow Birthday", "Gold Cheers", "Confetti Party", "User Generated"), names(tapTab(activity, R.id.navigation_home)));
        // One view is recorded so the ranking has a count to use; the wait ends when its stored
        // displayRank becomes 1.0.
        BannerStore.updateCounts("user-banner-1", "totalViews");
        shadowOf(activity).clickMenuItem(R.id.rank_posts);
        idleUntil(() -> Double.valueOf(1).equals(storedDoc("banner_products", "user-banner-1").get("displayRank")));
    }
}
