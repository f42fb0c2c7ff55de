// Stand-in for com.infideap.drawerbehavior (not served here): a DrawerLayout that scales, rounds,
// raises and turns its content view as a drawer slides open, by the values set for that side.
package com.infideap.drawerbehavior;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

public class Advance3DDrawerLayout extends DrawerLayout {
    /** Per side: content scale, corner radius, elevation and rotation when fully open. */
    private final SparseArray<float[]> settings = new SparseArray<>();
    private float radius;
    /** Rounds the content's corners by the current radius. */
    private final ViewOutlineProvider roundedOutline = new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
        }
    };

    public Advance3DDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addDrawerListener(new SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                applySlide(drawerView, slideOffset);
            }
        });
    }

    /** Content scale when this side's drawer is open. */
    public void setViewScale(int gravity, float scale) {
        side(gravity)[0] = scale;
    }

    /** Content corner radius when this side's drawer is open. */
    public void setRadius(int gravity, float radius) {
        side(gravity)[1] = radius;
    }

    /** Content elevation when this side's drawer is open. */
    public void setViewElevation(int gravity, float elevation) {
        side(gravity)[2] = elevation;
    }

    /** Content rotation about the vertical axis, in degrees, when this side's drawer is open. */
    public void setViewRotation(int gravity, float rotation) {
        side(gravity)[3] = rotation;
    }

    private float[] side(int gravity) {
        int key = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        float[] values = settings.get(key);
        if (values == null) {
            values = new float[]{1f, 0f, 0f, 0f};
            settings.put(key, values);
        }
        return values;
    }

    private void applySlide(View drawerView, float offset) {
        float[] values = side(((LayoutParams) drawerView.getLayoutParams()).gravity);
        View content = getChildAt(0);
        float scale = 1f - (1f - values[0]) * offset;
        content.setScaleX(scale);
        content.setScaleY(scale);
        content.setElevation(values[2] * offset);
        content.setRotationY(values[3] * offset);
        radius = values[1] * offset;
        content.setOutlineProvider(roundedOutline);
        content.invalidateOutline();
        content.setClipToOutline(radius > 0);
    }
}
