/*
 * Robolectric test that the navigation drawer lists the suggested apps fetched from the class-rule
 * server, with their names and icons. openDrawerAtSuggestedApps clears SuggestedAppsManager's
 * cached instance by reflection, starts MainActivity and opens the drawer. waitForSuggestionsFetch
 * then joins the fetch thread and runs the results it posted, so callers use the two in that
 * order.
 */
package com.prisanex.android.phone.personalize.forestnaturewallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.android.phone.personalize.forestnaturewallpaper.R;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.StandInServer;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.model.NavDrawerItem.SuggestedAppsManager;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SuggestedAppsTest {

    @ClassRule
    public static final StandInServer server = new StandInServer();

    /** Waits for the fetch that MyApplication starts, then runs what it posted to the main thread. */
    public static void waitForSuggestionsFetch() throws InterruptedException {
        // getAllStackTraces gives only live threads, so a fetch that has already ended is not
        // found and the loop waits for nothing.
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (thread.getName().equals("SuggestionEntriesFetch"))
                thread.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * SuggestedAppsManager keeps the application that first asked for it, here maybe an earlier
     * test's; it is made anew for this test's first.
     */
    public static RecyclerView openDrawerAtSuggestedApps() throws ReflectiveOperationException {
        // getDeclaredField reaches the private field, and set takes a null target because the
        // field is static; a renamed field throws NoSuchFieldException.
        Field defaultInstance = SuggestedAppsManager.class.getDeclaredField("defaultInstance");
        defaultInstance.setAccessible(true);
        defaultInstance.set(null, null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.suggestedAppsRecycleView);
    }

    @Test
    public void fetchedEntriesShowInDrawerWithNamesAndIcons() throws Exception {
        RecyclerView grid = openDrawerAtSuggestedApps();
        waitForSuggestionsFetch();

        String[] names = {"Ocean Waves Wallpaper", "Mountain Lakes Wallpaper", "Desert Dunes Wallpaper"};
        // Three entries are fetched, listed in the order of names.
        assertEquals(names.length, grid.getAdapter().getItemCount());
        // 96 px is the icons' width, which tells them apart from a placeholder.
        assertTrue(StartTest.waitForImages(96, () -> StartTest.imageViews(grid, R.id.iconimage)));
        for (int position = 0; position < names.length; position++) {
            // All three rows must be laid out; findViewByPosition returns null for a row that is
            // not.
            View row = grid.getLayoutManager().findViewByPosition(position);
            assertEquals(names[position], ((TextView) row.findViewById(R.id.title)).getText().toString());
        }
    }
}
