/*
 * Base for the booking screens: subclasses build describe() from bookingLines() and
 * recipientLines(), which read the activity's intent and the database.
 */
package com.ralvalix.driver.ui.bookings

import com.gojomalaysia.driver.R
import com.ralvalix.driver.data.model.book.Book
import com.ralvalix.driver.data.model.book.DeliveryInfo.DeliveryStop
import com.ralvalix.driver.data.source.db.BookDB
import com.ralvalix.driver.di.Injector
import com.ralvalix.driver.ui.TextContentFragment

/**
 * A screen about one stored booking, the one of the activity's "bookId" extra, and about the
 * "recipient" stop when the activity has one.
 */
abstract class BookingFragment : TextContentFragment() {
    /**
     * Loaded once, on first access, which must come after attachment because requireActivity()
     * throws before it.
     */
    protected val book: Book? by lazy { BookDB.INSTANCE.getBook(Injector.get().database, requireActivity().intent.getStringExtra("bookId")) }

    protected val recipient: DeliveryStop? by lazy { requireActivity().intent.getSerializableExtra("recipient") as? DeliveryStop }

    protected fun bookingLines(): List<String> {
        val book = book ?: return listOf(getString(R.string.booking_not_found))
        // Null parts drop out; with both names null the empty join becomes null through ifEmpty,
        // so no blank line appears.
        return listOfNotNull(
            getString(R.string.booking_id, book.bookId),
            listOfNotNull(book.psgFirstName, book.psgLastName).joinToString(" ").ifEmpty { null },
            book.pickup?.address
        )
    }

    protected fun recipientLines(): List<String> {
        val stop = recipient ?: return emptyList()
        // A null name still gives the recipient line, with an empty name in it.
        return listOfNotNull(getString(R.string.recipient, stop.name ?: ""), stop.phone, stop.location?.address)
    }
}
