/*
 * Holds one booking as mutable fields that Gson fills by reflection; fields absent from the JSON
 * keep their declared defaults of null, zero or false. Identity goes by bookId alone, so equals
 * and hashCode let lists and sets match a booking that the server sends again with changed fields.
 * isDelivery, stopCount and getFare derive their answers from deliveryInfo, estimate and fare.
 * BookJsonAdapter, registered on a GsonBuilder, parses each booking and then fills lat and lng
 * from the pick-up location when the JSON left both at zero.
 */
package com.ralvalix.driver.data.model.book

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.mivitra.mapprovider.model.BookingLocation
import com.ralvalix.driver.data.model.CreditInfo
import com.ralvalix.driver.data.model.EtaFare
import com.ralvalix.driver.data.model.Instructions
import com.ralvalix.driver.data.model.Vehicle
import java.io.Serializable
import java.lang.reflect.Type

/** One of the driver's bookings, as the server sends it and as BookDB stores it. */
class Book : Serializable {
    var bookId: String? = null
    var requestId: String? = null
    var jobType: String? = null
    var fleetId: String? = null
    var psgFleetId: String? = null
    var pickUpTime: String? = null
    var timePickUp: String? = null
    var createdTime: String? = null
    var arrivedTime: String? = null
    var droppedOffTime: String? = null
    var services: ArrayList<AddiServicesModel>? = null
    var isServiceActive: Boolean = false
    var note: String? = null
    var promoValue: String? = null
    var promoCustomerType: String? = null
    var offerInterval: String? = null
    var psgFirstName: String? = null
    var psgLastName: String? = null
    var psgPhone: String? = null
    var psgUserId: String? = null
    var psgAvatar: String? = null
    var voipAccount: String? = null
    var welcomeMessage: String? = null
    var vehicleType: String? = null
    var vehicleTypeAppDisplayName: String? = null
    var bookFrom: String? = null
    var flightNumber: String? = null
    var airline: String? = null
    var isAirline: Boolean = false
    var ident: String? = null
    var identIata: String? = null
    var identIcao: String? = null
    var faFlightID: String? = null
    var destinationIata: String? = null
    var originIata: String? = null
    var packageRateName: String? = null
    var hourly: Int = 0
    var hourlyRateType: String? = null
    var hourlyRateDuration: Double? = null
    var currencyISO: String? = null
    var providerCurrencyISO: String? = null
    var preMode: String? = null
    var fareMode: String? = null
    var walletName: String? = null
    var corporateId: String? = null
    var overviewPolyline: String? = null
    var token: String? = null
    var meetingPoint: String? = null
    var thirdParty: String? = null
    var tripId: String? = null
    var groupId: String? = null
    var status: Int = 0
    var type: Int? = null
    var typeMode: Int = 0
    var typeRate: Int? = null
    var pricingType: Int = 0
    var paymentType: Int? = null
    var primaryPartialMethod: Int? = null
    var bookType: Int = 0
    var canceled: Int = 0
    var rank: Int = 0
    var pickUpOrder: Int? = null
    var dropOffOrder: Int? = null
    var adjustmentToPickupTime: Int? = null
    var countdownDuration: Int? = null
    var maxWaitTime: Int? = null
    var luggageNumber: Int? = null
    var paxNumber: Int? = null
    var duration: Long = 0
    var arrived: Long = 0
    var receivedTime: Long = 0
    var departureTime: Long? = null
    var arrivalTime: Long? = null
    /**
     * This is nullable, so getFare can return null when weight pricing does not pick the estimate.
     */
    var fare: Double? = null
    var totalWithoutPromo: Double? = null
    var grossEarning: Double? = null
    var remainingAmount: Double = 0.0
    /**
     * getFare prefers this over fare only when it is above zero, so the default 0.0 means no
     * estimate.
     */
    var estimate: Double = 0.0
    var estimateMarket: Double = 0.0
    var distanceMarket: Double = 0.0
    var distance: Double = 0.0
    var tip: Double = 0.0
    /**
     * To BookJsonAdapter, zero in both lat and lng means the booking has no position of its own,
     * and it then copies one from pickup.geo.
     */
    var lat: Double = 0.0
    var lng: Double = 0.0
    var geo: DoubleArray? = null
    var isDispatchRideSharing: Boolean = false
    var isShowNavigate: Boolean = false
    var shortTrip: Boolean = false
    var isShareLocation: Boolean = false
    var isShareTimeout: Boolean = false
    var superHelper: Boolean = false
    /**
     * Java sees the setter as setIsStartTrip, not the default setStartTrip; the getter stays
     * isStartTrip, and Gson, which writes the field directly, is unaffected.
     */
    @set:JvmName("setIsStartTrip")
    var isStartTrip: Boolean = false
    var isReservation: Boolean = false
    var isAssignedJob: Boolean = false
    var isArriving: Boolean = false
    var isDispatchImmediate: Boolean = false
    var isMultiPoints: Boolean = false
    var isUsingApp: Boolean = false
    var isFarmOut: Boolean = false
    var isGroupManifest: Boolean = false
    var allowConcurrentOrders: Boolean = false
    var showGrossEarning: Boolean = false
    var showBookingPuTz: Boolean = false
    var allowDriverSelectVehicleForBooking: Boolean = false
    var pickup: BookingLocation? = null
    var destination: BookingLocation? = null
    var extraDestination: ArrayList<BookingLocation>? = null
    var puPoints: ArrayList<BookPoint>? = null
    var doPoints: ArrayList<BookPoint>? = null
    /**
     * isDelivery and stopCount both depend on this; null makes isDelivery false and stopCount 0.
     */
    var deliveryInfo: DeliveryInfo? = null
    var streetSharing: StreetSharing? = null
    var etaFare: EtaFare? = null
    var creditInfo: CreditInfo? = null
    var instructions: Instructions? = null
    var vehicle: Vehicle? = null
    var goodPhotos: ArrayList<String>? = null
    var deliveryPhotos: ArrayList<String>? = null

    /** A delivery booking: one that carries delivery details. */
    val isDelivery: Boolean get() = deliveryInfo != null

    /** Its stops: the pick-up (or each merchant) and each recipient. */
    val stopCount: Int
        get() {
            val info = deliveryInfo ?: return 0
            // A single pick-up counts once and hides any merchants; otherwise each merchant
            // counts, or none when merchants is null. For example, no pickup with 2 merchants and
            // 3 recipients gives 2 + 3 = 5, while a pickup with 3 recipients gives 4.
            val pickups = if (info.pickup != null) 1 else info.merchants?.size ?: 0
            return pickups + (info.recipients?.size ?: 0)
        }

    /**
     * The fare to show: with weight pricing on, the estimate (which the server prices from the
     * parcels' weight) when there is one, else the basic fare.
     */
    fun getFare(isWeightEnable: Boolean): Double? = if (isWeightEnable && estimate > 0) estimate else fare

    /**
     * Two books with a null bookId are equal and both hash to 0, so id-less bookings collapse into
     * one entry in a set.
     */
    override fun equals(other: Any?): Boolean = other is Book && other.bookId == bookId

    override fun hashCode(): Int = bookId?.hashCode() ?: 0

    /**
     * Reads a booking from the server's JSON, and takes its pick-up position from the pick-up
     * location (geo holds longitude then latitude) when the booking gives none of its own.
     */
    class BookJsonAdapter : JsonDeserializer<Book> {
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Book {
            // A plain Gson, not context, parses the body, because context.deserialize for Book
            // would call this adapter again and recurse without end; as a result, adapters
            // registered on the outer GsonBuilder do not apply inside the booking.
            val book = Gson().fromJson(json, Book::class.java)
            val geo = book.pickup?.geo
            // Both coordinates must be exactly 0.0 and geo needs at least two entries: lat 0.0,
            // lng 0.0 and geo [101.69, 3.14] give lng 101.69 and lat 3.14, while a booking with
            // any nonzero coordinate keeps its own.
            if (book.lat == 0.0 && book.lng == 0.0 && geo != null && geo.size > 1) {
                book.lng = geo[0]
                book.lat = geo[1]
            }
            return book
        }
    }
}
