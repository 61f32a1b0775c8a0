/*
 * Starts IndexActivity with native graphics on a 411x891dp screen and waits until the Home list
 * has an adapter, at least one card and a drawable in every visible thumbnail. It then prints the
 * title, the selected tab and each laid-out card's name, free marker and counts, and draws the
 * whole window into a PNG. idleUntil drives the waiting: it alternates main-looper idling with
 * real sleeps so Glide's background loads can finish, and fails after 200 rounds.
 */
package com.zenrovia.partybanners;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zenrovia.partybanners.activities.IndexActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: Android (Robolectric here) launches IndexActivity on the sample store, and the Home
 * screen is printed and written to target/start.png. Run with mvn -B test -Dtest=StartApp.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvBanner);
        // All three checks are needed: the adapter can be set before any card is bound, and cards
        // can be bound before Glide delivers their images.
        idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0 && thumbnailsShown(list));
        BottomNavigationView navigation = activity.findViewById(R.id.bottom_navigation);
        System.out.println("Title: " + activity.getTitle());
        // The menu item is found by the selected id, so its title is that of the tab the
        // navigation bar shows as selected.
        System.out.println("Selected tab: " + navigation.getMenu().findItem(navigation.getSelectedItemId()).getTitle());
        // Only children the RecyclerView has laid out are listed, so products below the screen's
        // height do not appear.
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            // A card counts as free when its atwFreeOrPaid view is VISIBLE; any other visibility
            // prints no marker.
            System.out.printf("Card %d: %s%s, views %s, prints %s%n", i + 1,
                    ((TextView) card.findViewById(R.id.atvProductName)).getText(),
                    card.findViewById(R.id.atwFreeOrPaid).getVisibility() == View.VISIBLE ? " [free]" : "",
                    ((TextView) card.findViewById(R.id.atvViewCounts)).getText(),
                    ((TextView) card.findViewById(R.id.atvPrintCounts)).getText());
        }
        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; NATIVE graphics mode is what makes
        // window.draw produce real pixels.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        // FileOutputStream throws if the target directory does not exist; try-with-resources
        // closes the file even if compress fails.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }

    /** Glide has set every visible card's thumbnail. */
    static boolean thumbnailsShown(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView thumbnail = list.getChildAt(i).findViewById(R.id.ivProduct);
            // Hidden thumbnails are skipped, so a card without an image does not hold up the wait.
            if (thumbnail.getVisibility() == View.VISIBLE && thumbnail.getDrawable() == null) {
                return false;
            }
        }
        return true;
    }
}
