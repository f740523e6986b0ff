/*
 * Hosts the wallpaper screens by swapping fragments in one container in answer to drawer taps,
 * back presses and a launch extra, and sets the toolbar title to match. onCreate connects the
 * drawer, builds one fragment per screen and picks the first screen. It may also schedule a
 * reminder alarm for new wallpapers and starts loading a banner ad. Each resume counts toward
 * showing a full-screen interstitial ad. A static reference to the latest instance is kept for
 * other code and cleared when that instance is destroyed.
 */
package com.prisanex.android.phone.personalize.forestnaturewallpaper.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.AlarmReceiver;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.MyApplication;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.MyConstants;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.R;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.model.NavDrawerItem.DrawerItem;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.model.NavDrawerItem.Main_DrawerItem;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.model.WallpapersManager;

import java.util.Calendar;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class MainActivity extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener {
    public static final String TAG = "MainActivity";
    /**
     * Found in the layout rather than created here; it reports taps back through
     * onDrawerItemSelected.
     */
    private FragmentDrawer drawerFragment;
    private Toolbar mToolbar;

    //    Thumbs fragments
    public ThumbFragment allThumbsfragment;
    /**
     * Each ThumbFragment shows one WallpapersManager list, chosen by the type set in onCreate. All
     * three are created once and reused on every switch.
     */
    public ThumbFragment favThumbsFragment;
    public ThumbFragment newThumbsFragment;

    Fragment privacyfragment;
    Fragment settingsFragment;

    //    admob area
    InterstitialAd mInterstitialAd;
    /**
     * Counts resumes since the last interstitial was shown; see showInterstitialIfNecessary.
     */
    public int startCountInterstitial = 0;
    public final int countToShowInterstitial = 3; // after this count reached, show interstitial ad

    private static MainActivity mInstance;

    /**
     * Holds the most recently created instance. It returns null until the first onCreate, and
     * again once that instance is destroyed.
     */
    public static synchronized MainActivity getInstance() {
        return mInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Published first so that getInstance can reach this activity during the rest of setup.
        mInstance = this;

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        drawerFragment = (FragmentDrawer)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);

        // This must happen before any drawer tap, because the drawer closes itself through the
        // layout passed here.
        drawerFragment.setUp(R.id.fragment_navigation_drawer, findViewById(R.id.drawer_layout), mToolbar);
        drawerFragment.setDrawerListener(this);

        allThumbsfragment = new ThumbFragment();
        allThumbsfragment.type = WallpapersManager.Type.Normal;

        favThumbsFragment = new ThumbFragment();
        favThumbsFragment.type = WallpapersManager.Type.Fav;

        newThumbsFragment = new ThumbFragment();
        newThumbsFragment.type = WallpapersManager.Type.New;

        privacyfragment = new PrivacyFragment();
        settingsFragment = new SettingsFragment();

        // A launch from the reminder alarm carries a count under this key. The count is added to
        // the available new wallpapers and saved, and then the New screen is shown. Without the
        // extra, the Home screen is shown.
        if (this.getIntent().hasExtra("KEY_NEW_WALLPAPERS")) {
            int startIndex = this.getIntent().getIntExtra("KEY_NEW_WALLPAPERS", 0);
            MyApplication.getInstance().wallpapersManager.addToAvailableNew(startIndex);
            MyApplication.getInstance().wallpapersManager.saveAllAvailableNew();
            // A fresh item is enough because displayViewFor matches on title alone; the image is
            // ignored.
            this.displayViewFor(new Main_DrawerItem(this.getString(R.string.nav_item_new), R.drawable.ic_new));
        } else {
            this.displayViewFor(new Main_DrawerItem(this.getString(R.string.nav_item_home), R.mipmap.ic_launcher));
        }

        // Any failure while scheduling is logged and ignored, so it never stops the activity from
        // starting.
        try {
            scheduleNextAlramIfNecessary();
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.createAndLoadBanner();
    }

    /**
     * Allows at most one reminder per 48 hours. On first run it stores the current time and allows
     * scheduling at once. Otherwise it allows scheduling only when the stored time is at least
     * 2880 minutes away in either direction: stored 1000 and now 3880 gives 2880, which qualifies.
     * The stored time is refreshed only when an alarm is actually set.
     */
    private void scheduleNextAlramIfNecessary() {
        SharedPreferences sp = MyApplication.getInstance().sharedPreferences;

        boolean shouldShcedule = false;

        long lastAlarmTimeInMin = 0;
        long currentTimeInMin = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis());

        if (!sp.contains(MyConstants.MyLocalNotificationTimeKey)) {
//            key not exists
            sp.edit().putLong(MyConstants.MyLocalNotificationTimeKey, currentTimeInMin).apply();
            shouldShcedule = true;
        } else {
            lastAlarmTimeInMin = sp.getLong(MyConstants.MyLocalNotificationTimeKey, 0);
            // Because of abs, a stored time later than now is judged by its distance in the same
            // way as an earlier one.
            long diff = Math.abs(currentTimeInMin - lastAlarmTimeInMin);
            shouldShcedule = diff >= 48 * 60;
        }

        if (shouldShcedule && MyApplication.getInstance().wallpapersManager.shouldSetNotificationForNew()) {
            this.scheduleNextAlram();
            sp.edit().putLong(MyConstants.MyLocalNotificationTimeKey, currentTimeInMin).apply();
        }

    }

    /**
     * Sets a one-shot alarm 48 hours from now that sends a broadcast to AlarmReceiver with a
     * random count from 1 to 5 under KEY_NEW_WALLPAPERS. The fixed request code with
     * FLAG_UPDATE_CURRENT reuses the same PendingIntent and updates its extra, so a new alarm
     * replaces any pending one rather than adding a second.
     */
    private void scheduleNextAlram() {
        Random random = new Random();
        int randomVal = random.nextInt(5) + 1; // 1.. 2 .. 3 .. 4 .. 5
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intentAlarm = new Intent(MainActivity.this, AlarmReceiver.class);
        intentAlarm.putExtra("KEY_NEW_WALLPAPERS", randomVal);
        int requestCode = 2002;
        PendingIntent pedingIntent = PendingIntent.getBroadcast(MainActivity.this, requestCode, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MINUTE, 48 * 60);
        alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pedingIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every resume advances the interstitial counter, whether or not an ad is shown.
        this.showInterstitialIfNecessary();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if this is still the published instance, so a newer activity that already
        // set mInstance keeps its reference.
        if (mInstance == this)
            mInstance = null;
    }

    @Override
    public void onBackPressed() {

        // If the drawer fragment is visible, back closes the drawers. Otherwise any screen other
        // than Home returns to Home, and Home finishes the activity.
        if (drawerFragment.isVisible()) {
            drawerFragment.mDrawerLayout.closeDrawers();
        } else {
            if (privacyfragment.isVisible() || settingsFragment.isVisible() || favThumbsFragment.isVisible() || newThumbsFragment.isVisible())
                this.replaceFragment(allThumbsfragment, this.getString(R.string.app_name));
            else
                finish();
        }
    }

    @Override
    public void onDrawerItemSelected(FragmentDrawer.DrawerItemType type, DrawerItem item) {
        // SuggestedApp taps fall to the default branch and do nothing here. The casts hold because
        // the main and support lists contain only Main_DrawerItem rows.
        switch (type) {
            case Main:
                displayViewFor((Main_DrawerItem) item);
                break;
            case Support:
                handleSupportItem((Main_DrawerItem) item);
                break;
            default:
                break;

        }

    }

    private void handleSupportItem(Main_DrawerItem item) {
        // Support rows are told apart by comparing their titles with the same string resources,
        // ignoring case.
        if (item.title.equalsIgnoreCase(getString(R.string.nav_item_support_stars))) {
            showAppStoreAppWithPackage(getPackageName());
        } else if (item.title.equalsIgnoreCase(getString(R.string.nav_item_support_invite))) {
            Intent intent = new Intent(this, InviteFriendsActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Opens the app's store page from a URL built with a string resource. If no activity can open
     * the link, the error is logged and nothing else happens.
     */
    public void showAppStoreAppWithPackage(String packageName) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://appstore.huawei.com/app/" + getString(R.string.huawei_app_id))));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Maps a drawer item to its screen by comparing its title with the same string resources the
     * drawer used. A title that matches none leaves the current screen unchanged. Home takes the
     * app name as its title; every other screen uses the item's own title.
     */
    private void displayViewFor(Main_DrawerItem item) {
        Fragment fragment = null;
        String title = "";

        if (item.title.equals(getString(R.string.nav_item_home))) {
            fragment = allThumbsfragment;
            title = getString(R.string.app_name);
        } else if (item.title.equals(getString(R.string.nav_item_favorites))) {
            fragment = favThumbsFragment;
            title = item.title;
        } else if (item.title.equals(getString(R.string.nav_item_new))) {
            fragment = newThumbsFragment;
            title = item.title;
        } else if (item.title.equals(getString(R.string.nav_item_privacy))) {
            fragment = privacyfragment;
            title = item.title;
        } else if (item.title.equals(getString(R.string.nav_item_settings))) {
            fragment = settingsFragment;
            title = item.title;
        }

        if (fragment != null) {
            replaceFragment(fragment, title);
        }
    }

    public void replaceFragment(Fragment fragment, String title) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The animations must be set before replace so they apply to this replacement.
        transaction.setCustomAnimations(R.anim.zoom_enter, R.anim.zoom_exit);
        transaction.replace(R.id.container_body, fragment);
        // commit only schedules the swap, so the title set below can change just before the new
        // fragment appears.
        transaction.commit();

        getSupportActionBar().setTitle(title);
    }

//    admob area

    public void createAndLoadInterstitial() {

        // Each call makes a new ad object and drops the previous one.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("TEST_DEVICE_ID_PLACEHOLDER")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Starts acting once the counter reaches 3. A missing or unloaded ad is created and loaded for
     * a later call; a loaded one is shown and the counter reset. The counter is then incremented,
     * so it is 1 after a show. For example, the fourth resume sees 3 and loads an ad, and the
     * fifth sees 4 and shows it if loaded.
     */
    public Boolean showInterstitialIfNecessary() {
        Boolean isAdShowing = false;
        if (startCountInterstitial >= countToShowInterstitial) {
            // create new instance and load add immediately show it later

            if (mInterstitialAd == null) {
                createAndLoadInterstitial();
            } else if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                isAdShowing = true;
                startCountInterstitial = 0;
            } else {
                // If the previous ad has not finished loading, it is replaced with a fresh
                // request.
                createAndLoadInterstitial();
            }
        }
        startCountInterstitial++;

        return isAdShowing;
    }

    /**
     * The banner goes into its layout only once an ad has loaded, replacing anything already
     * there, so the slot stays empty until then.
     */
    public void createAndLoadBanner() {
        final RelativeLayout admobbannerlayout = findViewById(R.id.admobBannerLayout);

        final AdView myBannerAdView = new AdView(this);
        myBannerAdView.setAdUnitId(getString(R.string.admob_banner_id));
        myBannerAdView.setAdSize(getBannerAdSize());

        AdRequest bannerAdRequest = new AdRequest.Builder().addTestDevice("TEST_DEVICE_ID_PLACEHOLDER").build();
        myBannerAdView.loadAd(bannerAdRequest);

        myBannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                admobbannerlayout.removeAllViews();
                admobbannerlayout.addView(myBannerAdView);
            }
        });
    }

    /**
     * Converts the screen width from pixels to density-independent units, so 1080 px at density
     * 2.75 gives 392. It then asks the ads library for an adaptive banner of that width for the
     * current orientation.
     */
    private AdSize getBannerAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
