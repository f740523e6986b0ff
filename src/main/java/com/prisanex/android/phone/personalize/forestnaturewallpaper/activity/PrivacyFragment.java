/*
 * Shows the privacy screen by inflating its layout; the policy text comes from that layout, so the
 * fragment has no logic of its own.
 */
package com.prisanex.android.phone.personalize.forestnaturewallpaper.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.prisanex.android.phone.personalize.forestnaturewallpaper.R;

/**
 * Shows the privacy policy text.
 */
public class PrivacyFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_privacy, container, false);
    }
}
