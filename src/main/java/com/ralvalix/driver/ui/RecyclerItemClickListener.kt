/*
 * Feeds every event the RecyclerView lets it intercept to a GestureDetector, which finds the row
 * under the touch and reports it with its adapter position. Interception always returns false, so
 * scrolling and the rows' own touch handling go on unchanged.
 */
package com.ralvalix.driver.ui

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Tells the listener of taps and long presses on a list's rows, with the row's position. */
class RecyclerItemClickListener(
    context: Context,
    private val listener: OnItemClickListener,
    private val recyclerView: RecyclerView
) : RecyclerView.SimpleOnItemTouchListener() {
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
        /**
         * view is null when the long press lands on no row, and position is then
         * RecyclerView.NO_POSITION.
         */
        fun onItemLongClick(view: View?, position: Int)
    }

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // A tap on empty space between or past the rows finds no child and reports nothing.
            val child = recyclerView.findChildViewUnder(e.x, e.y) ?: return false
            listener.onItemClick(child, recyclerView.getChildAdapterPosition(child))
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            val child = recyclerView.findChildViewUnder(e.x, e.y)
            listener.onItemLongClick(child, child?.let { recyclerView.getChildAdapterPosition(it) } ?: RecyclerView.NO_POSITION)
        }
    })

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        detector.onTouchEvent(e)
        return false
    }
}
