/*
 * Stand-in for PhotoView 2.x's OnPhotoTapListener (2.x is not served here; PhotoView.java beside
 * this file hands taps on from PhotoView 1.2.4).
 */
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {

    void onPhotoTap(ImageView view, float x, float y);
}
