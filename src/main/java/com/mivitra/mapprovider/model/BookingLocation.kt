/*
 * Models a booking location (pickup, drop-off, saved or history entry) that moves through Gson
 * JSON and Java Serializable, with coordinates held in the two-element geo array. Display helpers
 * build short labels from the structured addressDetails when both street number and route exist.
 * Otherwise they fall back to the point of interest, to AddressHelper.displayAddress, or to the
 * first comma-separated piece of address. Coordinate accessors read geo index 1 as latitude and
 * index 0 as longitude. Companion functions turn JSON text into one instance or a list and back,
 * and return null instead of throwing on malformed input.
 */
package com.mivitra.mapprovider.model

import android.content.Context
import android.location.Location
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.io.Serializable
import java.util.Locale
import java.util.TimeZone
import com.mivitra.mapprovider.utils.AddressHelper
import com.mivitra.mapprovider.utils.CountryHelper

class BookingLocation : Serializable {
    var zoneId: String? = null
    var address: String? = null
    /**
     * When reading, Gson accepts either the "geo" or the "coordinates" key, and it always writes
     * "geo".
     */
    @SerializedName(value = "geo", alternate = ["coordinates"])
    var geo: Array<Double>? = null
    var zipCode: String? = null
    var city: String? = null
    @SerializedName(value = "country", alternate = ["countryCode"])
    var country: String? = null
        get() = field
        set(value) {
            // Only Kotlin assignments pass through this setter, so "CN" becomes "cn". Gson fills
            // the backing field directly, which is why checkCountry compares ignoring case.
            field = value?.lowercase(Locale.US)
        }
    var cityName: String? = null
    var timezone: String? = null
        get() {
            // A null or empty stored zone reads back as the device default zone id, so this getter
            // never returns null while the field itself stays empty.
            if (field.isNullOrEmpty()) {
                return TimeZone.getDefault().id
            }
            return field
        }
    var instructionLink: String? = null
    /**
     * The id is never null, and equals treats the empty string as having no id.
     */
    var id: String = ""
    var vicinity: String? = null
    var name: String? = null
    var alias: String? = null
    var isHistory: Boolean? = null

    var from: String? = null
    var distanceTour: Double? = 0.0
    var bookId: String? = null
    var geoGps: Array<Double>? = null

    var searchDetailObject: String? = null

    var isDropped: Boolean? = null

    var addressDetails: AddressDetails? = null
    var locationDetails: String? = null
    var locationType: LocationType? = null
    var type: String? = null

    var savedAddress: Boolean? = null

    var customerName: String? = null
    var customerPhone: String? = null

    constructor(address: String) {
        this.address = address
    }

    constructor()

    fun setFrom(isPrimary: Boolean) {
        // Once from is "3rd" it is kept. Otherwise a primary provider sets "tencent" and any other
        // sets "gg".
        if (from != "3rd") {
            from = (if (isPrimary) "tencent" else "gg")
        }
    }

    fun shortAddress(type: Int): String? {
        // Type 0 builds a street-first label, and every other integer tries the point of interest
        // first.
        return when (type) {
            0 -> {
                shortAddress1()
            }

            else -> {
                shortAddress2()
            }
        }
    }

    fun shortAddress(type: String): String? {
        // Only the exact, case-sensitive "short" picks the street-first list label. Any other
        // string tries displayAddress first.
        return when (type) {
            "short" -> shortInListAddress1()
            else -> shortInListAddress2()
        }
    }

    private fun shortAddress1(): String? {
        addressDetails?.let {
            // Street number and route must both be non-empty. For Norway the route comes first
            // ("Main St 12"), elsewhere the number does ("12 Main St").
            if (!it.streetNumber.isNullOrEmpty()) {
                if (!it.route.isNullOrEmpty()) {
                    return if (it.isNorway) {
                        it.route + " " + it.streetNumber
                    } else {
                        it.streetNumber + " " + it.route
                    }
                }
            }
        }
        // This is reached when addressDetails is missing or lacks a number or route, so the label
        // falls back to the raw address text.
        return shortAddress3()
    }

    private fun shortAddress2(): String? {
        addressDetails?.let {
            // When addressDetails exists, an empty point of interest defers to the street-first
            // label and its own fallback.
            return if (!it.pointOfInterest.isNullOrEmpty()) it.pointOfInterest else shortAddress1()
        }
        return shortAddress3()
    }

    private fun shortAddress3(): String? {
        // For example, "12 Main St, Springfield" gives "12 Main St". An address with no comma
        // gives the whole trimmed text, and a null address gives null.
        val addresses = address?.split(",")
        return addresses?.firstOrNull()?.trim()
    }

    private fun shortInListAddress1(): String? {
        addressDetails?.let {
            if (!it.streetNumber.isNullOrEmpty()) {
                if (!it.route.isNullOrEmpty()) {
                    return if (it.isNorway) {
                        it.route + " " + it.streetNumber
                    } else {
                        it.streetNumber + " " + it.route
                    }
                }
            }
            // The point of interest wins only when displayAddress yields null or empty; otherwise
            // displayAddress is returned below.
            if (AddressHelper.displayAddress(this).isNullOrEmpty()) {
                if (!it.pointOfInterest.isNullOrEmpty()) {
                    return it.pointOfInterest
                }
            }
        }
        return AddressHelper.displayAddress(this)
    }

    private fun shortInListAddress2(): String? {
        val shortAddress = AddressHelper.displayAddress(this)
        // A blank result after trimming counts as empty, but a non-blank result is returned
        // untrimmed.
        if (shortAddress?.trim().isNullOrEmpty()) {
            return shortInListAddress1()
        }
        return shortAddress
    }

    fun checkCountry(context: Context) {
        // Only a "cn" country, in any case, is checked; it is relabelled "hk" when
        // CountryHelper.isInChina reports false for latLng. A missing geo is tested as 0.0, 0.0.
        if ("cn".equals(country, true)) {
            if (!CountryHelper.isInChina(context, latLng)) {
                country = "hk"
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other is BookingLocation) {
            // Non-empty ids that match ignoring case make two locations equal without comparing
            // coordinates. Otherwise both geo entries must match, and two null geo arrays count as
            // equal.
            if (this.id.isEmpty() || !this.id.equals(other.id, ignoreCase = true)) {
                if (this.geo?.getOrNull(0) != other.geo?.getOrNull(0)) return false
                if (this.geo?.getOrNull(1) != other.geo?.getOrNull(1)) return false
            }
            return true
        }
        return false
    }

    fun getFullAddressHighlight(vicinity: String? = null): String {
        val builder = StringBuilder()
        // The local copy lets the compiler smart-cast the mutable property after the null check.
        val locationDetails = locationDetails
        // The parameter shadows the vicinity property, so the stored vicinity appears only when
        // passed in.
        if (!vicinity.isNullOrEmpty()) {
            builder.append("<b><font color=#FFFFFF>" + vicinity + "</font></b>")
            // The separator is skipped when the trimmed text already ends in a comma, which avoids
            // ", ,".
            if (!vicinity.trim().endsWith(",")) {
                builder.append(", ")
            }
        }
        if (!locationDetails.isNullOrEmpty()) {
            builder.append("<b><font color=#FFFFFF>" + locationDetails + "</font></b>")
            if (!locationDetails.trim().endsWith(",")) {
                builder.append(", ")
            }
        }
        var address = AddressHelper.displayAddress(this)
        addressDetails?.let {
            val pointOfInterest = it.pointOfInterest
            if (!pointOfInterest.isNullOrEmpty()) {
                builder.append("<b><font color=#FFFFFF>" + pointOfInterest + "</font></b>")
                if (!pointOfInterest.trim().endsWith(",")) {
                    builder.append(", ")
                }
                // Every occurrence of the point of interest is cut from the display address so it
                // is not shown twice, though the separators around it remain.
                address = address?.replace(pointOfInterest, "")
            }
        }
        // A null display address is appended as the text "null", as StringBuilder does.
        builder.append(address)
        return builder.toString()
    }

    // geo is stored as [longitude, latitude]
    val latLng: LatLng
        get() {
            // A missing entry becomes 0.0, so an empty geo maps to 0.0, 0.0 rather than failing.
            val lat = geo?.getOrNull(1) ?: 0.0
            val lng = geo?.getOrNull(0) ?: 0.0
            return LatLng(lat, lng)
        }

    val latLngString: String
        get() {
            // A missing entry prints as "null". For example, geo [106.7, 10.8] gives "10.8,106.7".
            return "${geo?.getOrNull(1)},${geo?.getOrNull(0)}"
        }

    val lngLatString: String
        get() {
            // This keeps the stored order, so the same geo gives "106.7,10.8".
            return "${geo?.getOrNull(0)},${geo?.getOrNull(1)}"
        }

    val toLocation: Location
        get() {
            // "GPS" is only the provider label. No time, accuracy or altitude is set.
            val loc = Location("GPS")
            loc.latitude = geo?.getOrNull(1) ?: 0.0
            loc.longitude = geo?.getOrNull(0) ?: 0.0
            return loc
        }

    /**
     * Valid requires a non-empty address and a geo with a second element, so a one-element geo is
     * invalid.
     */
    val valid: Boolean
        get() = !geo.isNullOrEmpty() && !address.isNullOrEmpty() && geo!!.getOrNull(1) != null

    override fun hashCode(): Int {
        // equals matches on the id or on the coordinates, either one, so two equal locations may
        // share no field: all locations hash alike.
        return 0
    }

    val isSelectable: Boolean
        get() {
            // MULTIPLE and a null locationType are not selectable.
            return locationType == LocationType.SINGLE || locationType == LocationType.CHILD
        }

    fun subAddress(type: Int): String? {
        // The short label text is removed, then the leading comma and the whitespace. "12 Main St,
        // Springfield" minus "12 Main St" gives ", Springfield", which becomes "Springfield".
        val subAddress = when (type) {
            0 -> {
                //remove short address display
                address?.replace(shortAddress1() ?: "", "")?.removePrefix(",")?.trim()
            }
            else -> {
                //remove short address display
                address?.replace(shortAddress2() ?: "", "")?.removePrefix(",")?.trim()
            }
        }
        return subAddress
    }

    /**
     * value holds the lowercase form of each constant, and the companion object is empty.
     */
    enum class LocationType(val value: String) {
        SINGLE("single"), //single location
        MULTIPLE("multiple"), //multiple location
        CHILD("child");

        companion object
    }

    /**
     * Ajouter street number, road, government
     */
    class AddressDetails : Serializable {
        /**
         * Every field is nullable but starts as the empty string rather than null.
         */
        var political: String? = ""
        var route: String? = ""
        var streetNumber: String? = ""
        var pointOfInterest: String? = ""
        var room: String? = ""
        var floor: String? = ""
        var cityName: String? = ""
        var postalCode: String? = ""
        var country: String? = ""
        var countryCode: String? = ""

        val isNorway: Boolean
            get() = countryCode.equals("NO") || countryCode.equals("NOR")

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as AddressDetails
            // All ten fields are compared, the same set that hashCode mixes.
            return political == other.political && route == other.route && streetNumber == other.streetNumber && pointOfInterest == other.pointOfInterest && room == other.room && floor == other.floor && cityName == other.cityName && postalCode == other.postalCode && country == other.country && countryCode == other.countryCode
        }

        override fun hashCode(): Int {
            // The fields are combined with multiplier 11, and each null field adds 0.
            var result = political?.hashCode() ?: 0
            result = 11 * result + (route?.hashCode() ?: 0)
            result = 11 * result + (streetNumber?.hashCode() ?: 0)
            result = 11 * result + (pointOfInterest?.hashCode() ?: 0)
            result = 11 * result + (room?.hashCode() ?: 0)
            result = 11 * result + (floor?.hashCode() ?: 0)
            result = 11 * result + (cityName?.hashCode() ?: 0)
            result = 11 * result + (postalCode?.hashCode() ?: 0)
            result = 11 * result + (country?.hashCode() ?: 0)
            result = 11 * result + (countryCode?.hashCode() ?: 0)
            return result
        }
    }

    companion object {
        /**
         * These type codes are not read anywhere inside this class.
         */
        const val TYPE_FROM = 1
        const val TYPE_TO = 2
        const val TYPE_HOME = 3
        const val TYPE_FREQUENT = 4

        @JvmStatic
        fun listFromJson(content: Any?): ArrayList<BookingLocation>? {
            var list: ArrayList<BookingLocation>? = null
            // Null content returns null without parsing. Otherwise content.toString() must yield a
            // JSON array.
            if (content != null) {
                try {
                    list = Gson().fromJson(
                        content.toString(),
                        object : TypeToken<ArrayList<BookingLocation>>() {}.type
                    )
                } catch (e: Throwable) {
                    // malformed content yields null
                }
            }
            return list
        }

        @JvmStatic
        fun get(content: Any?): BookingLocation? {
            var location: BookingLocation? = null
            try {
                // There is no null check here, so null content is parsed as the text "null". Any
                // parse failure also yields null.
                location = Gson().fromJson(content.toString(), BookingLocation::class.java)
            } catch (e: Throwable) {
                // malformed content yields null
            }
            return location
        }

        @JvmStatic
        fun toJson(extraDestination: List<BookingLocation>): String {
            // The list is always written with the ArrayList type token, using the primary
            // serialized names "geo" and "country".
            return Gson().toJson(
                extraDestination,
                object : TypeToken<ArrayList<BookingLocation>>() {}.type
            )
        }
    }
}
