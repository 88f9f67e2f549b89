/*
 * Bottom sheet behavior that can be frozen and that drops some flings and exceptions. draggable
 * gates intercepting, touch handling and the start of nested scrolls, while nestedFlingEnabled
 * gates flings passed up from scrolling children. When a gate is closed, each callback returns
 * false without reaching the superclass. Exceptions from the superclass touch paths are swallowed
 * and reported as unhandled.
 */
package com.mivitra.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class QUpBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {
    /**
     * Wall-clock time of the last down event, set back to zero after each up or cancel.
     */
    public long lastTouchTime;
    public boolean draggable = true;
    /**
     * Gates only onNestedPreFling and onNestedFling; drags are still governed by draggable.
     */
    public boolean nestedFlingEnabled = true;

    public QUpBottomSheetBehavior() {}

    public QUpBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Enables or disables touch handling and nested scrolling of the sheet.
     */
    public final void setDraggable(boolean flag) {
        this.draggable = flag;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        if (!draggable) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(parent, child, event);
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX,
            float velocityY, boolean consumed) {
        if (!nestedFlingEnabled) {
            return false;
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX,
            float velocityY) {
        if (!nestedFlingEnabled) {
            return false;
        }
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild,
            View target, int axes, int type) {
        if (!draggable) {
            return false;
        }
        return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        boolean flag = true;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up/cancel arriving within 300 ms of the down event reaches the superclass as a
                // cancel, so a drag is settled without the release's fling
                flag = System.currentTimeMillis() - lastTouchTime > 300L;
                lastTouchTime = 0L;
                if (!flag) {
                    event = MotionEvent.obtain(event);
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            default:
                break;
        }
        if (draggable) {
            try {
                return super.onTouchEvent(parent, child, event);
            } catch (Throwable ignored) {
                return false;
            }
        }
        return false;
    }
}
