package com.ralvalix.driver.ui.bookings.deliver_failed

import com.gojomalaysia.driver.R
import com.ralvalix.driver.ui.bookings.BookingFragment

/** A delivery to a stop of a booking that failed. */
class DeliverFailedFragment : BookingFragment() {
    override fun describe(): List<String> = listOf(getString(R.string.delivery_failed)) + bookingLines() + recipientLines()
}
