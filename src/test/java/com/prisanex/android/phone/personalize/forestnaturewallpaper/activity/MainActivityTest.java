/*
 * Robolectric tests of MainActivity's navigation and side screens, driven by real touches and back
 * presses. Each test starts from an activity that has been fully set up. settle advances the main
 * looper and the drawer's slide by hand. tapDrawerItem sends a down/up pair to a drawer list, so
 * the drawer's own listener picks the screen rather than a direct call. The fragments checked are
 * MainActivity's public fields.
 */
package com.prisanex.android.phone.personalize.forestnaturewallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.android.phone.personalize.forestnaturewallpaper.MyApplication;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.MyConstants;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private DrawerLayout drawerLayout;

    @Before
    public void start() {
        // setup takes the activity through create, start and resume and gives it its first layout.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        drawerLayout = activity.findViewById(R.id.drawer_layout);
        settle();
    }

    /**
     * Lets a second pass; the drawer's slide moves only when it is drawn, which the test does
     * for it frame by frame.
     */
    private void settle() {
        // 60 frames of 16 ms, about one second, which is long enough for an open or close to
        // finish.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Without this call the drawer would stay partway through its slide.
            drawerLayout.computeScroll();
        }
    }

    /**
     * Opens the drawer and taps a row of one of its lists, through FragmentDrawer's own touch
     * listener.
     */
    private void tapDrawerItem(int listId, int position) {
        // Opened without animation; the settle that follows still lets the lists lay out their
        // rows.
        drawerLayout.openDrawer(Gravity.START, false);
        settle();
        RecyclerView list = activity.findViewById(listId);
        // findViewByPosition returns null for a row that hasn't been laid out, so the position
        // must be on screen.
        View row = list.getLayoutManager().findViewByPosition(position);
        // The touch lands on the row's center, in the list's coordinates.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Sent 50 ms after the down at the same point, which is short enough to count as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /**
     * Checks the three effects of a drawer choice: the fragment is shown, the title is set and the
     * drawer is closed.
     */
    private void assertShows(Fragment fragment, String title) {
        assertTrue(fragment.isVisible());
        assertEquals(title, activity.getSupportActionBar().getTitle());
        assertFalse(drawerLayout.isDrawerVisible(Gravity.START));
    }

    @Test
    public void drawerItemsSwapScreenAndTitleThenCloseDrawer() {
        // Rows 0 to 4 of the main list map to All, Favorites, New, Settings and Privacy, as the
        // checks below show; All is tapped last to check the way back.
        tapDrawerItem(R.id.mainRecycleView, 1);
        assertShows(activity.favThumbsFragment, activity.getString(R.string.nav_item_favorites));
        tapDrawerItem(R.id.mainRecycleView, 2);
        assertShows(activity.newThumbsFragment, activity.getString(R.string.nav_item_new));
        tapDrawerItem(R.id.mainRecycleView, 3);
        assertShows(activity.settingsFragment, activity.getString(R.string.nav_item_settings));
        tapDrawerItem(R.id.mainRecycleView, 4);
        assertShows(activity.privacyfragment, activity.getString(R.string.nav_item_privacy));
        tapDrawerItem(R.id.mainRecycleView, 0);
        assertShows(activity.allThumbsfragment, activity.getString(R.string.app_name));

        RecyclerView support = activity.findViewById(R.id.supportRecycleView);
        // The support list has two rows, stars and invite.
        assertEquals(2, support.getAdapter().getItemCount());
        // Only the presence of the suggested-apps list is checked here.
        assertTrue(activity.findViewById(R.id.suggestedAppsRecycleView) instanceof RecyclerView);
    }

    @Test
    public void backClosesDrawerThenReturnsHomeThenFinishes() {
        drawerLayout.openDrawer(Gravity.START, false);
        settle();
        // The first back press only closes the open drawer.
        activity.onBackPressed();
        settle();
        assertFalse(drawerLayout.isDrawerVisible(Gravity.START));
        assertFalse(activity.isFinishing());

        tapDrawerItem(R.id.mainRecycleView, 3);
        // On a screen other than home, back returns to the All screen instead of finishing.
        activity.onBackPressed();
        settle();
        assertShows(activity.allThumbsfragment, activity.getString(R.string.app_name));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // On home with the drawer closed, back finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void interstitialLoadsOnFourthResumeAndShowsOnFifth() {
        // Each pass checks that there is no ad, then pauses and resumes. Counting setup's own
        // resume, the loop ends just after the fourth resume.
        for (int resumes = 1; resumes < 4; resumes++) {
            assertNull(activity.mInterstitialAd);
            controller.pause().resume();
        }
        assertTrue(activity.mInterstitialAd.isLoaded());

        controller.pause().resume();
        // After the fifth resume the ad is no longer loaded and startCountInterstitial is 1.
        assertFalse(activity.mInterstitialAd.isLoaded());
        assertEquals(1, activity.startCountInterstitial);
    }

    @Test
    public void privacyScreenShowsPolicy() {
        tapDrawerItem(R.id.mainRecycleView, 4);
        // The policy text is the first child of the fragment's root view.
        TextView policy = (TextView) ((ViewGroup) activity.privacyfragment.getView()).getChildAt(0);
        assertEquals(activity.getString(R.string.privacy_policy), policy.getText().toString());
    }

    @Test
    public void settingsScreenShowsAndSavesSlideshowInterval() {
        tapDrawerItem(R.id.mainRecycleView, 3);
        SeekBar seekBar = activity.findViewById(R.id.intervalSeekBar);
        TextView text = activity.findViewById(R.id.intervalText);
        // No interval has been saved in this test, so the bar shows the default.
        assertEquals(MyConstants.DefaultSlideshowInterval, seekBar.getProgress());

        // setProgress from code also fires onProgressChanged, so the value is saved without any
        // touch.
        seekBar.setProgress(12);
        assertEquals(12, MyApplication.getInstance().sharedPreferences.getInt(MyConstants.SlideshowIntervalKey, 0));
        assertEquals(activity.getString(R.string.settings_interval, 12), text.getText().toString());

        // 0 on the bar is saved as 1, the one-second minimum.
        seekBar.setProgress(0);
        assertEquals(1, MyApplication.getInstance().sharedPreferences.getInt(MyConstants.SlideshowIntervalKey, 0));
    }

    @Test
    public void starsItemOpensStorePage() {
        tapDrawerItem(R.id.supportRecycleView, 0);
        // The shadow records the started intent instead of running it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://appstore.huawei.com/app/" + activity.getString(R.string.huawei_app_id), intent.getDataString());
    }

    @Test
    public void inviteItemOpensInviteFriendsWhoseButtonSendsStoreAddress() {
        tapDrawerItem(R.id.supportRecycleView, 1);
        // The intent MainActivity recorded starts InviteFriendsActivity, as the system would.
        InviteFriendsActivity invite = Robolectric.buildActivity(InviteFriendsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        invite.findViewById(R.id.inviteButton).performClick();

        Intent chooser = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://appstore.huawei.com/app/" + activity.getString(R.string.huawei_app_id)));
    }

    @Test
    public void failedSuggestionsFetchKeepsWhatWasCached() throws Exception {
        // A cached body with a single suggested-app entry.
        String cached = "{\"suggestionEntries\":[{\"s_appname\":\"Cached app\",\"s_appid\":\"com.example.cached\","
                + "\"s_appicon_address\":\"https://images.example/WallsForApps/icons/9.jpg\",\"developer_store_id\":\"developer..9\"}]}";
        MyApplication.getInstance().sharedPreferences.edit().putString("suggestionEntries", cached).apply();
        // The app starts again, with no server to answer.
        MyApplication.getInstance().onCreate();
        // Waits for the background fetch to end before checking the cache it could have
        // overwritten.
        SuggestedAppsTest.waitForSuggestionsFetch();

        // An unchanged cache shows that the failed fetch wrote nothing.
        assertEquals(cached, MyApplication.getInstance().sharedPreferences.getString("suggestionEntries", ""));
        RecyclerView grid = SuggestedAppsTest.openDrawerAtSuggestedApps();
        // The drawer still lists the one cached app.
        assertEquals(1, grid.getAdapter().getItemCount());
    }
}
