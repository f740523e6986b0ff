/*
 * Stand-in for Google Mobile Ads' AdView (the ads library is not served here): no ad is fetched.
 * loadAd reports onAdLoaded on the main thread, so a listener set right after the call hears it,
 * and the banner shows as a plain labelled bar of the ad size.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A TextView here, while the real AdView is a ViewGroup.
 */
public class AdView extends TextView {

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
    }

    /**
     * The id is ignored, unlike the real view, which loads ads for that unit.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        float density = getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams((int) (adSize.width * density), (int) (adSize.height * density)));
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, adSize.height / 3f);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }
}
