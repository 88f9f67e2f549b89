package com.ralvalix.driver.data.model

import com.google.gson.GsonBuilder
import com.ralvalix.driver.data.model.book.Book

/** The driver's operation state as the server sends it at sign-in. */
class Operation {
    var status: Int = 2
    var timezone: String? = null
    var liked: Int = 0
    var disLiked: Int = 0
    var rating: Rating? = null
    var queueId: String? = null
    var queueInfo: QueueInfo? = null
    var marketplace: Boolean? = null
    var evpNumber: String? = null
    var evpExpiryDate: String? = null
    var allowDriverSelectVehicleForBooking: Boolean? = null
    var switchToAnyVehicle: Boolean? = null
    var vehicle: Vehicle? = null
    var shift: Shift? = null
    var currentBook: List<Book>? = null
    var currentTrip: List<Trip>? = null
    var groupBookings: List<GroupBooking>? = null

    /** The stars given and how many times the driver was rated. */
    data class Rating(var stars: Int = 0, var times: Int = 0)

    companion object {
        fun parse(json: String): Operation =
            GsonBuilder().registerTypeAdapter(Book::class.java, Book.BookJsonAdapter()).create().fromJson(json, Operation::class.java)
    }
}
