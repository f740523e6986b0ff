/*
 * An Interpolator that makes a view animation overshoot and settle. All of the work happens in
 * getInterpolation.
 */
package com.prisanex.android.phone.personalize.forestnaturewallpaper.utils;

import android.view.animation.Interpolator;

/**
 * A damped oscillation that settles at 1: amplitude sets how fast the swing dies down, frequency
 * how many swings there are.
 */
public class MyBounceInterpolator implements Interpolator {

    private double mAmplitude;
    private double mFrequency;

    public MyBounceInterpolator(double amplitude, double frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        // At time 0 this gives 1 − 1·cos 0 = 0. With amplitude 0.2 and frequency 20, the damping
        // factor at time 1 is e^-5 ≈ 0.0067, so the value is within 0.007 of 1.
        return (float) (-1 * Math.pow(Math.E, -time / mAmplitude) * Math.cos(mFrequency * time) + 1);
    }
}
