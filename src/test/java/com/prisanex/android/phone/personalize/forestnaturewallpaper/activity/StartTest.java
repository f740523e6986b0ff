/*
 * Robolectric test of the app's first screen, plus the wait helpers that PagerActivityTest and
 * SuggestedAppsTest share. waitForImages polls until every image view it is given holds a bitmap
 * of the expected width: 320 for thumbnails, 540 for full photos and 96 for app icons. imageViews
 * collects those views from a RecyclerView's attached rows, and waitForThumbnails combines the two
 * for the home grid.
 */
package com.prisanex.android.phone.personalize.forestnaturewallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.MyConstants;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.R;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.StandInServer;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @ClassRule
    public static final StandInServer server = new StandInServer();

    /**
     * Waits, a bounded time, until each of the image views that views gives (one at least) holds
     * an image from the server, width px wide, instead of the placeholder.
     */
    public static boolean waitForImages(int width, Supplier<List<ImageView>> views) throws InterruptedException {
        // At most 200 rounds, so a wait gives up after about 10 s of real sleep plus 10 s of
        // looper clock.
        for (int i = 0; i < 200; i++) {
            // Advancing the looper clock runs posted callbacks, such as a loader delivering its
            // bitmap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            List<ImageView> shown = views.get();
            // Starts false for an empty list, so a list with no rows never counts as drawn.
            boolean allDrawn = !shown.isEmpty();
            for (ImageView view : shown) {
                Drawable drawable = view.getDrawable();
                // A null drawable or a placeholder fails instanceof or the width check, and &=
                // keeps the round false once any view fails.
                allDrawn &= drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().getWidth() == width;
            }
            if (allDrawn)
                return true;
            // Real sleep gives background download threads time to run; the looper clock alone
            // does not.
            Thread.sleep(50);
        }
        return false;
    }

    /** The image views with that id in the rows that a list shows. */
    public static List<ImageView> imageViews(RecyclerView list, int id) {
        List<ImageView> views = new ArrayList<>();
        // Only attached children count, so rows that are not laid out are not waited for; each row
        // must hold an ImageView with that id.
        for (int child = 0; child < list.getChildCount(); child++)
            views.add((ImageView) list.getChildAt(child).findViewById(id));
        return views;
    }

    /** Waits until every thumbnail on screen holds the server's image (320 px wide). */
    public static boolean waitForThumbnails(RecyclerView grid) throws InterruptedException {
        return waitForImages(320, () -> imageViews(grid, R.id.imageview));
    }

    @Test
    public void opensOnHomeGridWithToolbarTitleAndBanner() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
        assertFalse(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));
        // The home screen opens on the grid of all wallpapers, which has one item per normal
        // wallpaper.
        assertTrue(activity.allThumbsfragment.isVisible());
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        assertEquals(MyConstants.allNormalWallpapers.length, grid.getAdapter().getItemCount());
        assertTrue(waitForThumbnails(grid));
        ViewGroup banner = activity.findViewById(R.id.admobBannerLayout);
        // Exactly one child, the AdView the app put in the banner layout.
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }
}
