/*
 * Holds a group of bookings deserialized from JSON by Gson and derives driver-facing views from
 * them. The companion parsers turn any object's string form into one group or a list, routing each
 * Book through Book.BookJsonAdapter. getAllStops flattens every book's pickup or merchants, then
 * its recipients, into one numbered stop list, writing index, sender and bookId onto the stop
 * objects themselves. getBooksByStatus chooses which books to show and in what order from the
 * group's overall state, and the remaining members sum counts and fares or format the vehicle.
 * Equality and hashing depend on id alone.
 */
package com.ralvalix.driver.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.ralvalix.driver.data.model.book.Book
import com.ralvalix.driver.data.model.book.DeliveryInfo.DeliveryStop
import com.ralvalix.driver.util.isSameIgnoreCase
import java.io.Serializable
import com.ralvalix.driver.util.DateUtils
import com.ralvalix.driver.util.toDisplayText

data class GroupBooking(
    @SerializedName("_id")
    val id: String? = null,

    val bookIDS: List<String>? = null,
    val isActive: Boolean? = null,
    val bookedSeats: Long? = null,
    val bookedLuggage: Long? = null,
    val availableSeats: Long? = null,
    val availableLuggage: Long? = null,
    val status: Long? = null,
    val fleetID: String? = null,
    val createdDate: String? = null,
    val latestUpdate: String? = null,

    val driverID: String? = null,
    val bookings: List<Book>? = null,
    val estimate: Estimate? = null,
    var cancellable: Boolean = true,
    var vehicle: Vehicle? = null

) : Serializable {
    companion object {
        const val NONE = 0
        const val ASSIGNED = 1
        const val STARTED = 2
        const val COMPLETED = 3

        /**
         * Gson reads any.toString(), so the argument must print as JSON text for one group; a new
         * Gson instance is built on every call.
         */
        fun parseBooking(any: Any): GroupBooking {
            val gson = GsonBuilder().registerTypeAdapter(Book::class.java, Book.BookJsonAdapter()).create()
            return gson.fromJson(any.toString(), GroupBooking::class.java)
        }

        fun parseBookingList(any: Any): List<GroupBooking> {
            val gson = GsonBuilder().registerTypeAdapter(Book::class.java, Book.BookJsonAdapter()).create()
            // The anonymous TypeToken keeps the List<GroupBooking> element type, which a plain
            // class literal would lose to erasure.
            return gson.fromJson(any.toString(), object : TypeToken<List<GroupBooking>>() {}.type)
        }
    }

    data class Estimate(
        val estimateValue: Long? = null,
        val distanceValue: Double? = null
    ) : Serializable

    // Stops are numbered across all bookings; with isForStopList only stops still to be served are returned
    fun getAllStops(isForStopList: Boolean = false): ArrayList<DeliveryStop> {
        val results = ArrayList<DeliveryStop>()
        // The counter advances for every stop, including ones filtered out, so numbering stays the
        // same in both modes. For two books, each with a pickup and two recipients, the stops are
        // numbered 1 to 6, and a filtered list that drops the first pickup still numbers its
        // recipients 2 and 3.
        var stopIndex = 0
        bookings?.forEach { book ->
            val pickupAddress = book.deliveryInfo?.pickup
            if (pickupAddress != null) {
                stopIndex++
                val isPickStop = book.status in arrayOf(3, 17)
                if (!isForStopList || isPickStop) {
                    // These assignments change the stop objects held inside the books, so every
                    // caller of this method sees the same updated fields.
                    pickupAddress.index = stopIndex
                    pickupAddress.sender = true
                    pickupAddress.bookId = book.bookId
                    results.add(pickupAddress)
                }
            }

            // Merchants stand in as pickup stops only when the book has no pickup address.
            if (pickupAddress == null) {
                val merchants = book.deliveryInfo?.merchants
                if (!merchants.isNullOrEmpty()) {
                    book.deliveryInfo?.merchants?.forEach {
                        stopIndex++
                        val isPickStop = book.status in arrayOf(3, 17, 18, 15)
                        if (!isForStopList || isPickStop) {
                            it.index = stopIndex
                            it.sender = true
                            it.bookId = book.bookId
                            results.add(it)
                        }
                    }
                }
            }

            book.deliveryInfo?.recipients?.forEach {
                stopIndex++
                val isDropStop = it.statusInt !in arrayOf(20, 7, 16)
                if (!isForStopList || isDropStop) {
                    it.index = stopIndex
                    it.bookId = book.bookId
                    it.sender = false
                    results.add(it)
                }
            }
        }

        return results
    }

    /**
     * This is false when bookings is null, and true as soon as any one book allows it.
     */
    val allowDriverSelectVehicleForBooking: Boolean
        get() = bookings?.any { it.allowDriverSelectVehicleForBooking } == true

    fun getBooksByStatus(orderType: Int): ArrayList<Book> {
        val bookList = bookings ?: ArrayList()
        // Delivery lists keep their pickup order and skip the time filter
        if (isDelivery) {
            // On this path orderType is never consulted, and books with status 7, 20 or 16 are
            // dropped.
            return ArrayList(bookList.filterNot {
                it.status in listOf(7, 20, 16)
            }.sortedWith(PickUpOrderComparator()))
        }
        val foundList = when {
            isPickUp -> {
                // The double negation removes only group-manifest books whose status is neither 4
                // nor 5.
                bookList.filterNot { it.status !in listOf(4, 5) && it.isGroupManifest }
                    .sortedWith(DropOffOrderComparator())
            }

            else -> {
                // This branch runs when some book has status 3 or 17, or when bookings is null, in
                // which case the list is empty.
                bookList.filter {
                    it.status in listOf(3, 17)
                }.sortedWith(PickUpOrderListComparator())
            }
        }

        return filterBooks(orderType, foundList)
    }

    /**
     * An orderType of 1 re-sorts by pickup time, replacing the comparator order; sortedWith is
     * stable, so books with equal times keep their earlier order.
     */
    private fun filterBooks(orderType: Int, foundList: List<Book>) = if (orderType == 1) {
        ArrayList(foundList.sortedWith { a, b -> getFilterTime(a, b) })
    } else {
        ArrayList(foundList)
    }

    private fun getFilterTime(a: Book, b: Book): Int {
        // Every book in the list must have a pickUpTime here, otherwise the !! throws.
        val t1 = DateUtils.parseDate(a.pickUpTime!!).time
        val t2 = DateUtils.parseDate(b.pickUpTime!!).time
        return t1.compareTo(t2)
    }

    private val isPickUp: Boolean
        get() = bookings?.none { it.status in listOf(3, 17) } ?: false

    val isDelivery: Boolean
        get() = bookings?.all { it.isDelivery } ?: false

    val isReview: Boolean
        get() = bookings?.all { it.status == 22 } ?: false

    class PickUpOrderComparator : Comparator<Book> {
        override fun compare(o1: Book, o2: Book): Int {
            // compareValues places books with a null pickUpOrder first.
            return compareValues(o1.pickUpOrder, o2.pickUpOrder)
        }
    }

    class PickUpOrderListComparator : Comparator<Book> {
        override fun compare(o1: Book, o2: Book): Int {
            return compareValues(o1.pickUpOrder, o2.pickUpOrder)
        }
    }

    class DropOffOrderComparator : Comparator<Book> {
        override fun compare(o1: Book, o2: Book): Int {
            return compareValues(o1.dropOffOrder, o2.dropOffOrder)
        }
    }

    val totalRecipients: Int
        get() {
            var totalRecipients = 0
            bookings?.forEach { book ->
                totalRecipients += book.deliveryInfo?.recipients?.size ?: 0
            }

            return totalRecipients
        }

    val totalStop: Int
        get() {
            var totalStop = 0
            // This sums each book's own stopCount, which getAllStops does not use.
            bookings?.forEach { book ->
                totalStop += book.stopCount
            }

            return totalStop
        }

    val vehicleAssign: String
        get() {
            val temp = ArrayList<String>()
            // With no vehicle the result is an empty string.
            val vehicle = vehicle ?: return temp.joinToString(separator = "");

            val makeName = vehicle.vehicleMakeName
            val modelName = vehicle.vehicleModelName
            if (!makeName.isNullOrEmpty() && !modelName.isNullOrEmpty()) {
                temp.add("${makeName.toDisplayText()} ${modelName.toDisplayText()}")
            } else if (!makeName.isNullOrEmpty()) {
                temp.add(makeName.toDisplayText())
            } else if (!modelName.isNullOrEmpty()) {
                temp.add(modelName.toDisplayText())
            }
            val plateNumber = vehicle.plateNumber
            if (!plateNumber.isNullOrEmpty()) {
                temp.add(plateNumber.toDisplayText())
            }

            // With make, model and plate present, the parts join as "make model - plate", each
            // passed through toDisplayText.
            return temp.joinToString(separator = " - ")

        }

    override fun hashCode(): Int {
        // Two groups with null ids compare equal, and the other fields never affect equality or
        // hashing.
        return id.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return other is GroupBooking && other.id == this.id
    }

    fun indexOfSender(value: Book): Int {
        // Starting at -1, each pickup adds one before the match check and each book's recipients
        // are added after it, so the result is the zero-based position of the matched book's
        // pickup. Merchants are skipped, unlike in getAllStops. With book A having a pickup and
        // two recipients, and book B having a pickup, A gives 0 and B gives 3. When no book
        // matches, the result is the number of counted stops minus one.
        var index = -1
        bookings?.let {
            if (it.isNotEmpty()) {
                it.forEach { book ->
                    book.deliveryInfo?.pickup?.let {
                        index += 1
                    }
                    if (value.bookId == book.bookId) {
                        return index
                    }
                    book.deliveryInfo?.recipients?.let {
                        index += it.size
                    }
                }
            }
        }
        return index
    }

    // Null when no booking has a fare; otherwise the sum of the known fares
    fun totalFare(isWeightEnable: Boolean): Double? {
        // The first loop only detects whether any fare exists. For fares null, 12.5 and null the
        // total is 12.5, and with all null it stays null.
        var total: Double? = null
        bookings?.let {
            if (it.isNotEmpty()) {
                for (book in it) {
                    if (book.getFare(isWeightEnable) != null) {
                        total = 0.0
                        break
                    }
                }
                if (total != null) {
                    for (book in it) {
                        total = total!! + (book.getFare(isWeightEnable) ?: 0.0)
                    }
                }
            }
        }
        return total
    }

    fun isStartTrip(): Boolean {
        // The Long status is narrowed to Int and compared with STARTED, which is 2.
        return status?.toInt() == STARTED
    }

    fun isVehicleAssigned(): Boolean {
        // The match is case-insensitive, and it is checked against the vehicle's own status, not
        // the group's.
        return "assigned".isSameIgnoreCase(vehicle?.status)
    }
}
