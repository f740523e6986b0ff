/*
 * Shows one wallpaper list in a full-screen pager. onCreate reads the list type and the starting
 * ID from the intent, builds MyZoomablePagerAdapter and jumps to that wallpaper's position. A
 * Runnable registered for Notification_PagerAdapterPrimaryItemChanged refreshes the title and the
 * favourite label whenever the page changes. NotificationCenter holds that Runnable, and through
 * it this activity, for the life of the process, so onDestroy must unregister it. playTimer and
 * toggleBarsVisibility are public so that the adapter can stop a slideshow or toggle the bars.
 */
package com.prisanex.android.phone.personalize.forestnaturewallpaper.activity;

import android.app.WallpaperManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.prisanex.android.phone.personalize.forestnaturewallpaper.MyApplication;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.MyConstants;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.R;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.adapter.MyZoomablePagerAdapter;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.model.WallpapersManager;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.utils.NotificationCenter;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows one list of wallpapers page by page, opened by ThumbsAdapter.showDetailActivity with the
 * wallpaper's KEY_ID and the list's KEY_TYPE. Its bars favourite, play, fit or crop the current
 * wallpaper and set it as the device wallpaper.
 */
public class PagerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Runs while the slideshow plays; null otherwise, which is how the adapter's photo tap tells a
     * slideshow from a bars toggle.
     */
    public Timer playTimer;

    /**
     * Which list is shown; toggleFavorite also uses it to decide whether removing a favourite
     * changes the pages.
     */
    private WallpapersManager.Type type;
    private ViewPager viewPager;
    private MyZoomablePagerAdapter adapter;
    private Toolbar toolbar;
    private View bottomBar;
    private Button favoriteButton;

    /**
     * Kept in a field so the same object can be removed in onDestroy. NotificationCenter matches
     * by equals, which for this anonymous class means identity.
     */
    private final Runnable primaryItemChangedFunction = new Runnable() {
        @Override
        public void run() {
            showCurrentWallpaperState();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pager);

        toolbar = findViewById(R.id.toolbar);
        bottomBar = findViewById(R.id.bottomBar);
        favoriteButton = findViewById(R.id.favoriteButton);
        favoriteButton.setOnClickListener(this);
        findViewById(R.id.playButton).setOnClickListener(this);
        findViewById(R.id.fitCropButton).setOnClickListener(this);
        findViewById(R.id.setWallpaperButton).setOnClickListener(this);

        // Registered before the adapter is attached, so no page-change notification is missed.
        NotificationCenter.defaultCenter().addFucntionForNotification("Notification_PagerAdapterPrimaryItemChanged", primaryItemChangedFunction);

        // getSerializableExtra returns null when KEY_TYPE is absent, and that null is passed on to
        // the adapter.
        type = (WallpapersManager.Type) getIntent().getSerializableExtra("KEY_TYPE");
        // 0 when KEY_ID is missing.
        int wallpaperID = getIntent().getIntExtra("KEY_ID", 0);
        adapter = new MyZoomablePagerAdapter(this, type);
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);
        // arrayPosition maps the ID to its index in this type's list. Passing false skips the
        // scroll animation, so the pager opens directly on that wallpaper.
        viewPager.setCurrentItem(MyApplication.getInstance().wallpapersManager.arrayPosition(wallpaperID, type), false);
    }

    @Override
    protected void onDestroy() {
        NotificationCenter.defaultCenter().removeFucntionForNotification("Notification_PagerAdapterPrimaryItemChanged", primaryItemChangedFunction);
        // cancelPlayTimer dereferences the timer, so it is called only while a slideshow runs.
        // Without this, the Timer thread would keep paging a destroyed activity.
        if (playTimer != null)
            cancelPlayTimer();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.favoriteButton:
                toggleFavorite();
                break;
            case R.id.playButton:
                // A second tap during a slideshow does nothing; only cancelPlayTimer, which is
                // called from outside this class, stops it.
                if (playTimer == null)
                    startPlayTimer();
                break;
            case R.id.fitCropButton:
                // Switches between FIT_CENTER and CENTER_CROP; any other current scale type
                // becomes FIT_CENTER.
                adapter.setScaleType(adapter.getScaleType() == ImageView.ScaleType.FIT_CENTER ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
                break;
            case R.id.setWallpaperButton:
                setCurrentAsWallpaper();
                break;
        }
    }

    /**
     * The title names the page's place in its list, and the favourite button the current
     * wallpaper's state.
     */
    private void showCurrentWallpaperState() {
        // Positions are 0-based, so the first of 20 wallpapers shows as 1 of 20.
        toolbar.setTitle(getString(R.string.pager_title, adapter.getCurrentPosition() + 1, adapter.getCount()));
        boolean isFavorite = MyApplication.getInstance().wallpapersManager.isInFavorites(adapter.getCurrentWallpaper());
        favoriteButton.setText(isFavorite ? R.string.pager_favorite_remove : R.string.pager_favorite_add);
    }

    /**
     * In a Fav pager the adapter shows the favourites list itself, so a removed wallpaper's page
     * goes, and the screen closes when none is left.
     */
    private void toggleFavorite() {
        WallpapersManager wallpapersManager = MyApplication.getInstance().wallpapersManager;
        // The ID is read before any change, because notifyDataSetChanged can leave the pager on a
        // different wallpaper.
        Integer wallpaperID = adapter.getCurrentWallpaper();
        if (wallpapersManager.isInFavorites(wallpaperID)) {
            wallpapersManager.removeFromFavorites(wallpaperID);
            if (type == WallpapersManager.Type.Fav) {
                // Makes the adapter drop the removed page; the title below is then recomputed from
                // the page that takes its place.
                adapter.notifyDataSetChanged();
                // With no favourites left there is nothing to show, so the activity closes instead
                // of refreshing an empty pager.
                if (adapter.getCount() == 0) {
                    finish();
                    return;
                }
            }
        } else {
            wallpapersManager.addToFavorites(wallpaperID);
        }
        showCurrentWallpaperState();
    }

    /**
     * Moves to the next page, after the last back to the first, every interval that the Settings
     * screen saved.
     */
    private void startPlayTimer() {
        // The saved value is in seconds, so the default of 5 gives 5000 ms between pages.
        long interval = 1000L * MyApplication.getInstance().sharedPreferences.getInt(MyConstants.SlideshowIntervalKey, MyConstants.DefaultSlideshowInterval);
        playTimer = new Timer();
        // The first move comes after one full interval, then one every interval. Timer runs on its
        // own thread, so the page change is posted to the UI thread.
        playTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The modulo wraps around: on the last of 20 pages (index 19) the next
                        // index is (19 + 1) % 20 = 0.
                        viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount());
                    }
                });
            }
        }, interval, interval);
    }

    /**
     * Requires playTimer to be non-null. Setting it to null marks the slideshow as stopped, which
     * is what the play button and the adapter's tap check.
     */
    public void cancelPlayTimer() {
        playTimer.cancel();
        playTimer = null;
    }

    public void toggleBarsVisibility() {
        // Both bars follow the bottom bar's current state, so they always show or hide together.
        int visibility = bottomBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        toolbar.setVisibility(visibility);
        bottomBar.setVisibility(visibility);
    }

    private void setCurrentAsWallpaper() {
        try {
            // Takes the bitmap of the page on screen. The scale type only changes how it is drawn,
            // so fit or crop does not change what is set. The cast expects the photo view to hold
            // a BitmapDrawable.
            BitmapDrawable drawable = (BitmapDrawable) adapter.mCurrentPhotoView.getDrawable();
            // setBitmap can throw IOException; in that case no confirmation toast is shown.
            WallpaperManager.getInstance(this).setBitmap(drawable.getBitmap());
            Toast.makeText(this, R.string.pager_wallpaper_set, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
