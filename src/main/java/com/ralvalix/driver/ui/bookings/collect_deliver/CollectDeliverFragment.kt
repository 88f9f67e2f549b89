package com.ralvalix.driver.ui.bookings.collect_deliver

import com.gojomalaysia.driver.R
import com.ralvalix.driver.ui.bookings.BookingFragment

/** Collecting from or delivering to a stop of a booking, with cancelling offered or not. */
class CollectDeliverFragment : BookingFragment() {
    override fun describe(): List<String> {
        val cancellable = requireActivity().intent.getSerializableExtra("cancellable") == true
        return bookingLines() + recipientLines() + getString(if (cancellable) R.string.cancel_offered else R.string.cancel_not_offered)
    }
}
