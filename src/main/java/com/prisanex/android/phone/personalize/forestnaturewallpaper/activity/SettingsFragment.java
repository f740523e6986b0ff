/*
 * Settings screen for the slideshow. It loads the saved interval into a label and a seek bar, then
 * writes every new seek-bar value straight back to the preferences. PagerActivity.startPlayTimer
 * reads the interval only when a slideshow starts, so a change applies to the next slideshow, not
 * to one already playing.
 */
package com.prisanex.android.phone.personalize.forestnaturewallpaper.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prisanex.android.phone.personalize.forestnaturewallpaper.MyApplication;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.MyConstants;
import com.prisanex.android.phone.personalize.forestnaturewallpaper.R;

/**
 * Shows and saves the slideshow interval, in seconds, that PagerActivity reads.
 */
public class SettingsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        final TextView intervalText = rootView.findViewById(R.id.intervalText);
        SeekBar intervalSeekBar = rootView.findViewById(R.id.intervalSeekBar);
        // final so that the listener below can use it.
        final SharedPreferences sp = MyApplication.getInstance().sharedPreferences;

        int interval = sp.getInt(MyConstants.SlideshowIntervalKey, MyConstants.DefaultSlideshowInterval);
        intervalText.setText(getString(R.string.settings_interval, interval));
        // The progress is the interval in seconds. The listener is not attached yet, so this
        // setProgress fires no callback and opening the screen writes nothing.
        intervalSeekBar.setProgress(interval);

        intervalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // At least one second between pages.
                int seconds = Math.max(1, progress);
                // Saved on every change, whether from the user or from code. apply writes to disk
                // in the background, so the UI thread does not wait.
                sp.edit().putInt(MyConstants.SlideshowIntervalKey, seconds).apply();
                // The label shows the clamped value, so 0 on the bar reads as 1 second.
                intervalText.setText(getString(R.string.settings_interval, seconds));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return rootView;
    }
}
