/*
 * Wraps one inflated marker_destination layout: inflate creates the views, and the private
 * constructor finds each child by id once, so callers reach its text and image views through
 * fields instead of searching the tree.
 */
package com.gojomalaysia.driver.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.gojomalaysia.driver.R

/** The views of layout marker_destination. */
class MarkerDestinationBinding private constructor(val root: View) {
    /**
     * Lookups run at construction, so an id missing from the layout fails construction rather than
     * leaving a null field.
     */
    val cstAddress: View = root.findViewById(R.id.cstAddress)
    val imv1: ImageView = root.findViewById(R.id.imv1)
    val tvDestination: TextView = root.findViewById(R.id.tvDestination)
    val v1: View = root.findViewById(R.id.v1)
    val tvTime: TextView = root.findViewById(R.id.tvTime)
    val pinView: ImageView = root.findViewById(R.id.pinView)
    val tvNumber: TextView = root.findViewById(R.id.tvNumber)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            MarkerDestinationBinding(inflater.inflate(R.layout.marker_destination, parent, attachToParent))
    }
}
