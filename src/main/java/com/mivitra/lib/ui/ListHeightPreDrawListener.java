/*
 * Runs once before a ListView's next draw and sets the list's layout height to the sum of all its
 * rows, so every item shows without scrolling; ViewPager reads that height on its next measure.
 */
package com.mivitra.lib.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListAdapter;
import android.widget.ListView;

public final class ListHeightPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final ListView listView;
    public final ListAdapter adapter;

    public ListHeightPreDrawListener(ListView listView, ListAdapter adapter) {
        this.listView = listView;
        this.adapter = adapter;
    }

    @Override
    public boolean onPreDraw() {

        // Removed first so the listener fires only once.
        listView.getViewTreeObserver().removeOnPreDrawListener(this);

        int totalHeight = 0;

        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View view = adapter.getView(i, null, listView);
            view.measure(View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }

        // Example: three rows of 50 px with a 2 px divider give 150 + 2 × 2 = 154.
        totalHeight += listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        listView.setLayoutParams(params);
        listView.requestLayout();

        // Returning true lets the current frame draw.
        return true;
    }
}
