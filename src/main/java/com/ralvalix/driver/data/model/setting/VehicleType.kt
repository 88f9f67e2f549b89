/*
 * Holds one vehicle type's driver-app settings as a serializable data class and turns Gson JSON
 * into either a list of these objects or a single one. Gson matches JSON keys to the property
 * names exactly as written.
 */
package com.ralvalix.driver.data.model.setting

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.io.Serializable

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor, and keys
 * missing from the JSON keep these defaults.
 */
data class VehicleType(
    var ty: String? = null,
    var travelMode: String? = null,
    var ch: Boolean = false,
    var ea: Boolean = false,
    var eb: Boolean = false,
    var hp: Boolean = false,

    var hideDesRV: Boolean = false,
    var hideDesOD: Boolean = false,

    var hpm: Boolean = false,
    var marketplace: Boolean = false,
    var intercity: Boolean = false,
    var delivery: Boolean = false,
    var food: Boolean = false,
    var mart: Boolean = false,
    var di: ArrayList<String>? = null,
    var maxPassengers: Int? = 0,
    var bNb: Boolean = false,
    var bLb: Boolean = false,

    var hideFareDuringStreetHailing: Boolean = false,
    var hideFareInSoftwareChauffeur: Boolean = false,
    var showSoftwareMeter: Boolean = false,
    var actualFare: Boolean = false,
    var viewOtherScreenWhileOnJob: Boolean = false,
    var showNavigationLineOnMap: Boolean = false,
    var streetSharing: Boolean = false,
    var hideCancelButton: Boolean = false,
    var showDestinationPIN: Boolean = false,

    var streetHailingName: String? = null,
    var streetSharingName: String? = null,

    var hideDesRVDispatchScreen: Boolean = false,
    var hideDesODDispatchScreen: Boolean = false,
    var allowDriverEnterCustomerInfoStreetHailing: String? = null,
    var allowChatWhilePob: Boolean = false
) : Serializable {
    /**
     * This ignores the receiver's own fields, so a throwaway instance such as VehicleType() is
     * enough to call it.
     */
    fun get(data: JsonElement): List<VehicleType> {
        // The anonymous TypeToken subclass keeps the List element type that erasure would
        // otherwise drop.
        val type = object : TypeToken<List<VehicleType>>() {}.type
        return Gson().fromJson(data, type)
    }

    /**
     * This parses one JSON object rather than an array.
     */
    fun get(data: String): VehicleType {
        return Gson().fromJson(data, VehicleType::class.java)
    }
}
