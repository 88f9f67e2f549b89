/*
 * Image view whose setImageResource sends the resource through Glide, bound to the view's
 * context, instead of setting it directly.
 */
package com.mivitra.lib.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

public final class ImageView extends AppCompatImageView {
    public ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageResource(int resId) {
        Glide.with(getContext()).load(resId).into(this);
    }
}
