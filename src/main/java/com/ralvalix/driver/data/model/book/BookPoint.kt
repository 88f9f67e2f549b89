package com.ralvalix.driver.data.model.book

import com.mivitra.mapprovider.model.BookingLocation
import java.io.Serializable

/**
 * A pick-up or drop-off point of a multi-point booking, with its progress status; two points are
 * the same point when their ids are equal.
 */
data class BookPoint(
    var id: String? = null,
    var statusInt: Int? = null,
    var location: BookingLocation? = null
) : Serializable {
    override fun equals(other: Any?): Boolean = other is BookPoint && other.id == id

    override fun hashCode(): Int = id?.hashCode() ?: 0
}
