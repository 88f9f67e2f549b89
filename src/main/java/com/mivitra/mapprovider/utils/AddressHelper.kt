package com.mivitra.mapprovider.utils

import com.mivitra.mapprovider.model.BookingLocation

/** The address texts that screens show for a booking location. */
object AddressHelper {
    /** The location's address as given, without surrounding blanks. */
    fun displayAddress(location: BookingLocation): String? = location.address?.trim()

    /** The location's details (such as a room or gate) followed by its address. */
    fun fullAddress(location: BookingLocation): String =
        listOfNotNull(location.locationDetails, displayAddress(location)).filter { it.isNotBlank() }.joinToString(", ")
}
