package com.ralvalix.driver.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

object FragmentNavigator {
    /** Puts the fragment into the container, in place of the one there. */
    @JvmStatic
    fun replaceFragment(activity: FragmentActivity, fragment: Fragment, containerId: Int) {
        activity.supportFragmentManager.beginTransaction().replace(containerId, fragment).commitNow()
    }
}
