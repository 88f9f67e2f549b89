/*
 * ViewPager that can lock paging and can size its height to its tallest page. allowSwipe gates
 * touch handling and the custom measuring. With it on, ListView pages are grown to their full
 * content height by a ListHeightPreDrawListener, and other pages are measured at their natural
 * height when wrapContent is set. Exceptions from the superclass touch and measure calls are
 * swallowed.
 */
package com.mivitra.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.HashMap;

public final class ViewPager extends androidx.viewpager.widget.ViewPager {
    public boolean wrapContent;
    public boolean allowSwipe = true;
    /**
     * Keys are the list id plus the page index, such as 7_1, and mark lists whose pre-draw sizing
     * has been scheduled.
     */
    public HashMap<String, Boolean> handledListIds = new HashMap<>();

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final boolean getAllowSwipe() {
        return allowSwipe;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return allowSwipe && super.onInterceptTouchEvent(ev);
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // With swiping off, the pager also gives up height wrapping and measures like a plain
        // ViewPager.
        if (!allowSwipe) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int childCount = getChildCount();
        int childHeight = 0;

        // Determine the required height for the view to be measured based on its children
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);

            if (view instanceof ListView) {
                ListView listView = (ListView) view;
                measureListView(listView, pageIndexOf(view));
                // Until the listener has run, this is the XML height, and match_parent or
                // wrap_content are negative, so they never win.
                int tempHeight = listView.getLayoutParams().height;
                if (tempHeight > childHeight) {
                    childHeight = tempHeight;
                }
            } else if (wrapContent) {
                view.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int measuredHeight = view.getMeasuredHeight();

                if (measuredHeight > childHeight) {
                    childHeight = measuredHeight;
                }
            }
        }
        if (childHeight != 0) {
            // Example: pages measuring 200 and 350 give an exact height of 350; if no page reports
            // a positive height, the incoming spec is kept.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(childHeight, View.MeasureSpec.EXACTLY);
        }
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Throwable e) {
            // measuring errors are ignored
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return allowSwipe && super.onTouchEvent(ev);
        } catch (Throwable ignored) {
            return false;
        }
    }

    public final void setAllowSwipe(boolean allowSwipe) {
        this.allowSwipe = allowSwipe;
    }

    public final void setWrapContent(boolean wrapContent) {
        this.wrapContent = wrapContent;
    }

    /** The index of the page that the child shows, as the pager has set it in its layout params. */
    private static int pageIndexOf(View child) {
        try {
            Field position = androidx.viewpager.widget.ViewPager.LayoutParams.class.getDeclaredField("position");
            position.setAccessible(true);
            return position.getInt(child.getLayoutParams());
        } catch (ReflectiveOperationException | ClassCastException e) {
            return -1;
        }
    }

    public final void measureListView(ListView listView, int position) {

        String listId = listView.getId() + "_" + position;
        // Each list is registered only once per position
        if (Boolean.TRUE.equals(handledListIds.get(listId))) return;
        ListAdapter adapter = listView.getAdapter();
        // A list with no adapter is not recorded, so it is tried again on the next measure.
        if (adapter == null) return;

        handledListIds.put(listId, Boolean.TRUE);
        listView.getViewTreeObserver().addOnPreDrawListener(new ListHeightPreDrawListener(listView, adapter));
    }
}
