package com.ralvalix.driver.data.model

import java.io.Serializable

/** A vehicle: the driver's current one, or the one assigned to a booking or group. */
data class Vehicle(
    var vehicleType: String? = null,
    var vehicleId: String? = null,
    var plateNumber: String? = null,
    var vehicleModelName: String? = null,
    var vehicleMakeName: String? = null,
    var displayName: String? = null,
    var isHwMetered: Boolean = false,
    var status: String? = null,
    var vhcId: String? = null,
    var vehicleTypeDisplay: String? = null
) : Serializable

/** The driver's working shift, with its hours for each day. */
data class Shift(
    var full: Boolean = false,
    var shiftId: String? = null,
    var name: String? = null,
    var mon: String? = null,
    var tue: String? = null,
    var wed: String? = null,
    var thu: String? = null,
    var fri: String? = null,
    var sat: String? = null,
    var sun: String? = null
) : Serializable
