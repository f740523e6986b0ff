package com.prisanex.android.phone.personalize.forestnaturewallpaper;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.prisanex.android.phone.personalize.forestnaturewallpaper.model.WallpapersManager;

/**
 * Holds the app-wide preferences and the wallpapers manager. The preferences are the default
 * ones, where SuggestedAppsManager reads its cached entries too.
 */
public class MyApplication extends Application {

    private static MyApplication mInstance;
    public SharedPreferences sharedPreferences;
    public WallpapersManager wallpapersManager;

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // Set before the manager is made, because it loads its lists from these preferences.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        wallpapersManager = WallpapersManager.getSharedInstance();
    }
}
