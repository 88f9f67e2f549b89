package com.gojomalaysia.driver.databinding

import android.view.View

/** The views of one inflated layout, starting at its root. */
interface Binding {
    val root: View
}
