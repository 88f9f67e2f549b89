package com.mivitra.lib.ui;

import com.gojomalaysia.driver.R;

/**
 * The library's styleable for its text widgets: the drawables at the start, end, top and bottom of
 * the text, and the background, given in XML.
 */
public final class StyleableAttrs {
    public static final int[] ATTRS = R.styleable.StyleableAttrs;
    public static final int DRAWABLE_START = R.styleable.StyleableAttrs_startDrawable;
    public static final int DRAWABLE_END = R.styleable.StyleableAttrs_endDrawable;
    public static final int DRAWABLE_TOP = R.styleable.StyleableAttrs_topDrawable;
    public static final int DRAWABLE_BOTTOM = R.styleable.StyleableAttrs_bottomDrawable;
    public static final int BACKGROUND = R.styleable.StyleableAttrs_backgroundDrawable;

    private StyleableAttrs() {
    }
}
