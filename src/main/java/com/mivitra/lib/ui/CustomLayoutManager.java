/*
 * Lays out a RecyclerView as a standard linear list, except that an IndexOutOfBoundsException
 * thrown while laying out children is swallowed, which leaves that layout pass unfinished instead
 * of crashing.
 */
package com.mivitra.lib.ui;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CustomLayoutManager extends LinearLayoutManager {
    public CustomLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Ignore IndexOutOfBoundsException thrown during layout
        }
    }
}
