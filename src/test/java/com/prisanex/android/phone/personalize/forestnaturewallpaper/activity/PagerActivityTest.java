/*
 * Robolectric tests of PagerActivity, the swipeable full-size wallpaper screen. Each test opens it
 * with the extras the thumbnail grid sends, then drives its buttons, pages and photo taps. It then
 * checks the toolbar title, the favourite button text, the slideshow timer, the scale type and the
 * system wallpaper. open builds and resumes the activity, keeps its ViewPager and
 * MyZoomablePagerAdapter in fields and idles the main looper, so tests call it before anything
 * else and destroy tears it down afterwards. Photos come from the class-rule server, and
 * StartTest's helpers wait for them by width.
 */
package com.prisanex.android.phone.personalize.forestnaturewallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prisanex.android.phone.personalize.forestnaturewallpaper.MyApplication;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.MyConstants;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.R;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.StandInServer;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.adapter.MyZoomablePagerAdapter;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.adapter.ThumbsAdapter;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.model.WallpapersManager;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PagerActivityTest {

    /**
     * Set by open; they stay null in a test that never opens the pager, which is why destroy
     * checks controller.
     */
    private ActivityController<PagerActivity> controller;
    private PagerActivity activity;
    private ViewPager viewPager;
    private MyZoomablePagerAdapter adapter;

    /**
     * A JUnit class rule, so one server runs around all of this class's tests instead of one per
     * test.
     */
    @ClassRule
    public static final StandInServer server = new StandInServer();

    @Before
    public void forgetFavoritesOfEarlierTests() {
        // The manager outlives each test's application; reload it from this test's preferences.
        MyApplication.getInstance().wallpapersManager.loadAllFavorites();
    }

    @After
    public void destroy() {
        // JUnit makes a new instance per test, so controller is null here unless this test called
        // open.
        if (controller != null)
            controller.destroy();
    }

    private void open(Intent intent) {
        // setup runs create, start and resume and makes the window visible, so by the next line
        // the pager has its adapter and first pages.
        controller = Robolectric.buildActivity(PagerActivity.class, intent).setup();
        activity = controller.get();
        viewPager = activity.findViewById(R.id.viewPager);
        // The cast throws ClassCastException if the pager holds any other adapter; tests reach
        // mCurrentPhotoView and getCurrentWallpaper through it.
        adapter = (MyZoomablePagerAdapter) viewPager.getAdapter();
        // Runs what the activity posted during setup, so the title, button text and current photo
        // are settled before a test asserts on them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent that ThumbsAdapter.showDetailActivity sends. */
    private void open(WallpapersManager.Type type, Integer wallpaperID) {
        Intent intent = new Intent(MyApplication.getInstance(), PagerActivity.class);
        // Integer is Serializable, so Java picks putExtra(String, Serializable) here without
        // unboxing.
        intent.putExtra("KEY_ID", wallpaperID);
        intent.putExtra("KEY_TYPE", type);
        open(intent);
    }

    private String title() {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    private String favoriteText() {
        return ((Button) activity.findViewById(R.id.favoriteButton)).getText().toString();
    }

    /** A single tap in the middle of the current photo, confirmed once the double-tap time has passed. */
    private void tapPhoto() {
        View photo = adapter.mCurrentPhotoView;
        // The centre of the view, for example (240, 400) on a 480 × 800 photo, which is inside the
        // drawn image under both FIT_CENTER and CENTER_CROP.
        float x = photo.getWidth() / 2f;
        float y = photo.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at one spot read as a tap rather than a drag or a long
        // press; metaState 0 means no modifier keys.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Moves the looper clock past the platform's 300 ms double-tap timeout, so the single tap
        // is confirmed now and the next tapPhoto is not taken as its second half.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void thumbnailTapOpensPagerAtThatWallpaperAndSwipesThroughItsList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        // The cells must be bound and laid out before one is clicked.
        assertTrue(StartTest.waitForThumbnails(grid));
        // The grid is not scrolled, so child 2 is adapter position 2, and the pager should open on
        // allNormalWallpapers[2].
        grid.getChildAt(2).performClick();

        // Robolectric records the started intent instead of launching it, so open builds the pager
        // from that intent.
        open(shadowOf(main).getNextStartedActivity());
        assertEquals(MyConstants.allNormalWallpapers[2], (int) adapter.getCurrentWallpaper());
        // Position 2 is shown as page 3, so the title is pager_title formatted with 3 and the list
        // length.
        assertEquals(activity.getString(R.string.pager_title, 3, MyConstants.allNormalWallpapers.length), title());
        // 540 px is the full photo's width, which tells it apart from the placeholder.
        assertTrue(StartTest.waitForImages(540, () -> List.of(adapter.mCurrentPhotoView)));

        // setCurrentItem acts as the swipe; idle lets the page change reach the adapter before its
        // current wallpaper is read.
        viewPager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MyConstants.allNormalWallpapers[3], (int) adapter.getCurrentWallpaper());
        assertEquals(activity.getString(R.string.pager_title, 4, MyConstants.allNormalWallpapers.length), title());
        assertTrue(StartTest.waitForImages(540, () -> List.of(adapter.mCurrentPhotoView)));
    }

    @Test
    public void jumpToWallpaperWhoseCellIsNotLaidOutOpensPagerAtIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        int last = MyConstants.allNormalWallpapers[MyConstants.allNormalWallpapers.length - 1];
        // After setup only the first rows are laid out, so the last position has no view holder;
        // the jump must work in that case.
        assertNull(grid.findViewHolderForAdapterPosition(MyConstants.allNormalWallpapers.length - 1));

        ((ThumbsAdapter) grid.getAdapter()).jumpToWallpaperWithID(last);
        shadowOf(Looper.getMainLooper()).idle();
        // getIntExtra falls back to 0 when KEY_ID is missing, so a missing extra fails the check.
        assertEquals(last, shadowOf(main).getNextStartedActivity().getIntExtra("KEY_ID", 0));
    }

    @Test
    public void favoriteAddedInPagerFollowsThePageAndShowsInFavoritesGridOnReturn() {
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        main.replaceFragment(main.favThumbsFragment, main.getString(R.string.nav_item_favorites));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView favoritesGrid = main.favThumbsFragment.getView().findViewById(R.id.recycler_view);
        // The favourites grid starts empty, which relies on the reload in
        // forgetFavoritesOfEarlierTests.
        assertEquals(0, favoritesGrid.getAdapter().getItemCount());

        // Paused as when the pager comes to the front, so the resume below is what must refresh
        // the favourites grid.
        mainController.pause();
        open(WallpapersManager.Type.Normal, MyConstants.allNormalWallpapers[7]);
        assertEquals(activity.getString(R.string.pager_favorite_add), favoriteText());
        activity.findViewById(R.id.favoriteButton).performClick();
        assertEquals(activity.getString(R.string.pager_favorite_remove), favoriteText());
        // With a single favourite the preference holds only its id as text, for example "57" for
        // id 57.
        assertEquals(String.valueOf(MyConstants.allNormalWallpapers[7]), MyApplication.getInstance().sharedPreferences.getString("favoriteWallpapersKey", ""));
        // Page 8 is not a favourite, so the button must offer adding again: its text follows the
        // shown page, not the last click.
        viewPager.setCurrentItem(8);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.pager_favorite_add), favoriteText());

        // The pager is paused and stopped before the main screen resumes, the order of a real
        // return.
        controller.pause().stop();
        mainController.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, favoritesGrid.getAdapter().getItemCount());
    }

    @Test
    public void removingInFavPagerDropsThePageAndTheLastClosesTheScreen() {
        WallpapersManager wallpapersManager = MyApplication.getInstance().wallpapersManager;
        wallpapersManager.addToFavorites(11);
        wallpapersManager.addToFavorites(12);
        wallpapersManager.addToFavorites(13);
        // 12 is the second of the three favourites, hence page 2 of 3.
        open(WallpapersManager.Type.Fav, 12);
        assertEquals(activity.getString(R.string.pager_title, 2, 3), title());

        // Removing 12 leaves [11, 13]; the pager stays at position 1, which now holds 13, so the
        // title reads 2 of 2.
        activity.findViewById(R.id.favoriteButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The pager keeps the shown page and one neighbour on each side attached, so 11 and 13
        // remain and the removed page's view is gone.
        assertEquals(2, viewPager.getChildCount());
        assertEquals(13, (int) adapter.getCurrentWallpaper());
        assertEquals(activity.getString(R.string.pager_title, 2, 2), title());
        assertEquals(activity.getString(R.string.pager_favorite_remove), favoriteText());
        // The current photo is the page now shown, not the one removed.
        assertSame(viewPager, adapter.mCurrentPhotoView.getParent().getParent());

        // The first click removes 13 and leaves 11 shown; the second removes 11, the last
        // favourite.
        activity.findViewById(R.id.favoriteButton).performClick();
        activity.findViewById(R.id.favoriteButton).performClick();
        assertEquals(0, wallpapersManager.favoriteWallpapers.size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playMovesToNextPageAfterIntervalUntilPhotoTapThenTapsToggleBars() throws Exception {
        // With this interval a 1300 ms wait moves exactly one page, so the value counts seconds.
        MyApplication.getInstance().sharedPreferences.edit().putInt(MyConstants.SlideshowIntervalKey, 1).apply();
        open(WallpapersManager.Type.Normal, MyConstants.allNormalWallpapers[0]);
        View bottomBar = activity.findViewById(R.id.bottomBar);
        View toolbar = activity.findViewById(R.id.toolbar);

        activity.findViewById(R.id.playButton).performClick();
        assertNotNull(activity.playTimer);
        // The timer needs real time to pass, which idling the looper does not give; idle then runs
        // the page change the timer posted.
        Thread.sleep(1300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adapter.getCurrentPosition());

        // A tap during play only stops the slideshow: playTimer is cleared and the bars keep their
        // visibility.
        tapPhoto();
        assertNull(activity.playTimer);
        assertEquals(View.VISIBLE, bottomBar.getVisibility());
        // A further interval passes with no page change, showing the timer is gone.
        Thread.sleep(1300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adapter.getCurrentPosition());

        // Once play has stopped, each tap hides or shows the toolbar and the bottom bar together.
        tapPhoto();
        assertEquals(View.GONE, bottomBar.getVisibility());
        assertEquals(View.GONE, toolbar.getVisibility());
        tapPhoto();
        assertEquals(View.VISIBLE, bottomBar.getVisibility());
        assertEquals(View.VISIBLE, toolbar.getVisibility());
    }

    @Test
    public void fitCropSwitchesScaleTypeAndCarriesOverSwipe() {
        open(WallpapersManager.Type.Normal, MyConstants.allNormalWallpapers[0]);
        assertEquals(ImageView.ScaleType.FIT_CENTER, adapter.mCurrentPhotoView.getScaleType());

        activity.findViewById(R.id.fitCropButton).performClick();
        assertEquals(ImageView.ScaleType.CENTER_CROP, adapter.mCurrentPhotoView.getScaleType());
        // The photo that becomes current after the swipe is cropped too, so the mode outlives the
        // single view.
        viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ImageView.ScaleType.CENTER_CROP, adapter.mCurrentPhotoView.getScaleType());
    }

    @Test
    public void setWallpaperHandsCurrentPhotoToWallpaperManager() throws Exception {
        open(WallpapersManager.Type.Normal, MyConstants.allNormalWallpapers[1]);
        // Waiting for the full image makes sure the wallpaper gets the photo and not the
        // placeholder.
        assertTrue(StartTest.waitForImages(540, () -> List.of(adapter.mCurrentPhotoView)));

        activity.findViewById(R.id.setWallpaperButton).performClick();
        BitmapDrawable shown = (BitmapDrawable) adapter.mCurrentPhotoView.getDrawable();
        // sameAs compares size, configuration and pixels against the bitmap that Robolectric's
        // WallpaperManager shadow recorded for the system wallpaper.
        assertTrue(shown.getBitmap().sameAs(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM)));
        assertEquals(activity.getString(R.string.pager_wallpaper_set), ShadowToast.getTextOfLatestToast());
    }
}
