/*
 * Nested scroll view that leaves mostly horizontal drags to its children while still taking
 * vertical scrolls, using the coordinates stored on touch-down.
 */
package com.mivitra.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public final class NonInterceptingNestedScrollView extends NestedScrollView {
    public float downX;
    public float downY;
    public final int touchSlop;

    public NonInterceptingNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = 20;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // The superclass still sees the down event so it can track a later scroll, but the
                // gesture is never claimed on down.
                super.onInterceptTouchEvent(ev);
                return false;

            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // Mostly horizontal drags are left to the children
                if (dx > touchSlop && dx > dy) {
                    return false;
                }
                break;

            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
