/*
 * Text field that watches its own edits and, except for email inputs, passes typed text through a
 * TextInputFilter. It then applies start, top, end and bottom drawables and a background read from
 * XML attributes. The constructor runs setupListeners before applyStyleDrawables, and both rely on
 * attributes the superclass constructor has already applied.
 */
package com.mivitra.lib.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;


public class EditText extends AppCompatEditText implements TextWatcher {
    public final TextInputFilter textFilter = new TextInputFilter();

    public EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupListeners();
        applyStyleDrawables(context, attrs);
    }

    private void setupListeners() {
        addTextChangedListener(this);
        // Email fields keep their input unfiltered
        if (getInputType() != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)) {
            // setFilters replaces the whole filter array, including any maxLength filter set from
            // XML.
            setFilters(new InputFilter[]{textFilter});
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}

    public final void applyStyleDrawables(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, StyleableAttrs.ATTRS);
            Drawable drawableStart = arr.getDrawable(StyleableAttrs.DRAWABLE_START);
            Drawable drawableEnd = arr.getDrawable(StyleableAttrs.DRAWABLE_END);
            Drawable drawableBottom = arr.getDrawable(StyleableAttrs.DRAWABLE_BOTTOM);
            Drawable drawableTop = arr.getDrawable(StyleableAttrs.DRAWABLE_TOP);
            Drawable background = arr.getDrawable(StyleableAttrs.BACKGROUND);
            // Any side whose attribute is missing gets null, which clears the drawable on that
            // side; the background is replaced only when one is given.
            setCompoundDrawablesRelativeWithIntrinsicBounds(drawableStart, drawableTop, drawableEnd, drawableBottom);
            if (background != null) {
                setBackground(background);
            }
            // recycle returns the TypedArray to the system pool and must follow the last read.
            arr.recycle();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }
}
