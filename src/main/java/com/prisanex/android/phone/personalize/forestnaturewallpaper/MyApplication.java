/*
 * Sets up process-wide state when the app starts: the default preferences, the shared
 * WallpapersManager and a background fetch of suggested-app entries. Other code reaches these
 * through getInstance(), which returns null until onCreate has run.
 */
package com.prisanex.android.phone.personalize.forestnaturewallpaper;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.prisanex.android.phone.personalize.forestnaturewallpaper.model.WallpapersManager;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.utils.NotificationCenter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Holds the app-wide preferences and the wallpapers manager. The preferences are the default
 * ones, where SuggestedAppsManager reads its cached entries too, which it fetches once at start.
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
        // Set first so that getInstance() already works for anything created below.
        mInstance = this;
        // Set before the manager is made, because it loads its lists from these preferences.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The field is public, and AlarmReceiverTest swaps in a fresh manager before each of its
        // tests.
        wallpapersManager = WallpapersManager.getSharedInstance();
        // Called last, because the fetch thread writes through sharedPreferences, which must
        // already be set.
        fetchSuggestionEntries();
    }

    /**
     * Fetches the suggested apps' entries off the main thread, caches the body where
     * SuggestedAppsManager reads it and tells the drawer on the main thread. A failed fetch leaves
     * what was cached.
     */
    private void fetchSuggestionEntries() {
        // Read on the main thread before the thread starts, so the background thread only uses the
        // final string.
        final String address = getString(R.string.suggestions_url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // try-with-resources closes the stream whether the read succeeds or fails.
                try (InputStream in = new URL(address).openStream()) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    // Reads chunks of up to 4096 bytes until read returns -1 at the end of the
                    // stream, and writes only the bytes actually read from each chunk.
                    for (int read; (read = in.read(buffer)) != -1; ) {
                        body.write(buffer, 0, read);
                    }
                    // The whole body is stored as one string, and only after the full read has
                    // succeeded, so an error anywhere before this line leaves the old value in
                    // place.
                    sharedPreferences.edit().putString("suggestionEntries", body.toString("UTF-8")).apply();
                    // Listeners run on the thread that posts, so the post is moved to the main
                    // thread for listeners that touch views.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            NotificationCenter.defaultCenter().postNotification("Notification_SuggestionEntriesUpdatedInPreferences");
                        }
                    });
                } catch (IOException e) {
                    // An IOException covers a malformed address, a failed connection or a broken
                    // read; nothing is written or posted in any of these cases.
                    e.printStackTrace();
                }
            }
        }, "SuggestionEntriesFetch").start();
    }
}
