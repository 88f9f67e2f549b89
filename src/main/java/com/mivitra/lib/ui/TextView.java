/*
 * Text view that, when built from XML, reads start, top, end and bottom compound drawables and a
 * background from the StyleableAttrs attributes and applies them, the same steps EditText
 * performs.
 */
package com.mivitra.lib.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;


public class TextView extends AppCompatTextView {
    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyleDrawables(context, attrs);
    }

    private void applyStyleDrawables(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, StyleableAttrs.ATTRS);
            Drawable drawableStart = arr.getDrawable(StyleableAttrs.DRAWABLE_START);
            Drawable drawableEnd = arr.getDrawable(StyleableAttrs.DRAWABLE_END);
            Drawable drawableBottom = arr.getDrawable(StyleableAttrs.DRAWABLE_BOTTOM);
            Drawable drawableTop = arr.getDrawable(StyleableAttrs.DRAWABLE_TOP);
            Drawable background = arr.getDrawable(StyleableAttrs.BACKGROUND);
            // Missing attributes yield null, which clears the drawable on that side; the
            // background is kept unless one is supplied. The array is recycled after the last
            // read.
            setCompoundDrawablesRelativeWithIntrinsicBounds(drawableStart, drawableTop, drawableEnd, drawableBottom);
            if (background != null) {
                setBackground(background);
            }
            arr.recycle();
        }
    }
}
