/*
 * Stand-in for Google Mobile Ads' AdListener (the ads library is not served here): only the
 * callback that the app overrides.
 */
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }
}
