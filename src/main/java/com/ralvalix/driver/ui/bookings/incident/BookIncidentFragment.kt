package com.ralvalix.driver.ui.bookings.incident

import com.gojomalaysia.driver.R
import com.ralvalix.driver.ui.bookings.BookingFragment

/** An incident to report on a booking. */
class BookIncidentFragment : BookingFragment() {
    override fun describe(): List<String> = listOf(getString(R.string.incident_on_booking)) + bookingLines()
}
