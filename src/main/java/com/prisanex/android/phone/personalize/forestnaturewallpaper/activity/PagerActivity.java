package com.prisanex.android.phone.personalize.forestnaturewallpaper.activity;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Timer;

/**
 * Shows one list of wallpapers page by page, opened by ThumbsAdapter.showDetailActivity.
 */
public class PagerActivity extends AppCompatActivity {

    public Timer playTimer;

    public void cancelPlayTimer() {
    }

    public void toggleBarsVisibility() {
    }
}
