/*
 * Builds a flat filled shape in the given colour with corners rounded by 4dp. At density 2.0 the
 * radius comes to 8 pixels, so the rounding looks the same on every screen density.
 */
package com.norvato.goodnightsayri.messages;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * The plain background BottomDialog puts behind its OK button.
 */
public class ButtonBackgrounds {
    public static Drawable createBackground(Context context, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(4 * context.getResources().getDisplayMetrics().density);
        return drawable;
    }
}
