/*
 * TextView that sets the andika font as its typeface from all three constructors, so the font
 * applies whether the view is inflated from XML, with or without a default style, or created in
 * code.
 */
package com.norvato.goodnightsayri.messages;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.norvato.goodnightsayri.R;

@SuppressLint("AppCompatCustomView")
public class CustomFontview extends TextView {
    public CustomFontview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    public CustomFontview(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public CustomFontview(Context context) {
        super(context);
        applyFont();
    }

    private void applyFont() {
        setTypeface(ResourcesCompat.getFont(getContext(), R.font.andika));
    }

}
