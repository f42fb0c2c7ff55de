/*
 * Gives a ViewPager a parallax effect: inside each page, the view with id viewId is shifted
 * horizontally by a fraction of the page's scroll, and the page's scale is set. Only pages
 * strictly between positions -1 and 1 are changed.
 */
package com.norvato.goodnightsayri.messages;

import android.os.Build;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

/**
 * Parallax page transformer
 *
 */
public class ParallaxPageTransformer implements ViewPager.PageTransformer {
    // Fields
    private int viewId;
    private int scaleOffset = 0;
    private float parallaxFactor = 0.2f;

    public ParallaxPageTransformer(int viewId) {
        this.viewId = viewId;
    }

    @Override
    public void transformPage(View view, float position) {

        View viewBackground = view.findViewById(viewId);
        if (viewBackground != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            if (position > -1 && position < 1) {
                // The shift runs against the scroll and is scaled by parallaxFactor: a background
                // 1000px wide at position 0.5 moves by -(1000 × 0.5 × 0.2) = -100px.
                viewBackground.setTranslationX(-(viewBackground.getWidth() * position * parallaxFactor));
                // With scaleOffset 0, this ratio is 1, so pages keep their full size; a larger
                // offset would shrink pages that are off centre by offset divided by width.
                float scaleFactor = (((float) view.getWidth() - scaleOffset) / view.getWidth());

                if (position == 0) {
                    view.setScaleX(1);
                    view.setScaleY(1);
                } else {
                    view.setScaleX(scaleFactor);
                    view.setScaleY(scaleFactor);
                }
            }
        } else {
            // Applies the same transform through ViewCompat on API levels up to Honeycomb; when
            // the background view is not found, nothing changes.
            if (viewBackground != null && position > -1 && position < 1) {
                ViewCompat.setTranslationX(viewBackground, -(viewBackground.getWidth() * position * parallaxFactor));
                float scaleFactor = (((float) view.getWidth() - scaleOffset) / view.getWidth());
                if (position == 0) {
                    ViewCompat.setScaleX(view, 1);
                    ViewCompat.setScaleY(view, 1);
                } else {
                    ViewCompat.setScaleY(view, scaleFactor);
                    ViewCompat.setScaleX(view, scaleFactor);
                }

            }
        }

    }
}
