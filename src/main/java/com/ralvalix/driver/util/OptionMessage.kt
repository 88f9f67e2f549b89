package com.ralvalix.driver.util

import androidx.annotation.StringRes

/**
 * How a dialog of ViewUtils looks: its title (messageRes), whether the OK button is hidden, the
 * positive button's text, whether it can be cancelled, and the texts of an option dialog's top and
 * bottom buttons. A resource id of 0 means the default.
 */
data class OptionMessage(
    @StringRes val messageRes: Int = 0,
    val isHiddenOk: Boolean = false,
    @StringRes val positiveBtn: Int = 0,
    val isCancelable: Boolean = false,
    @StringRes val topBtn: Int = 0,
    @StringRes val bottomBtn: Int = 0
)
