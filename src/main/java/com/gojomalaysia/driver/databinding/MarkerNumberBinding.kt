/*
 * Wraps one inflated marker_number layout, finding its background image view and number text view
 * by id once when inflate builds the binding.
 */
package com.gojomalaysia.driver.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.gojomalaysia.driver.R

/** The views of layout marker_number. */
class MarkerNumberBinding private constructor(val root: View) {
    /**
     * Both ids must be in the layout, or construction fails.
     */
    val ivBg: ImageView = root.findViewById(R.id.ivBg)
    val tvNumber: TextView = root.findViewById(R.id.tvNumber)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            MarkerNumberBinding(inflater.inflate(R.layout.marker_number, parent, attachToParent))
    }
}
