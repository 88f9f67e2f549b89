package com.ralvalix.driver.data.model.book

import com.google.gson.Gson
import java.io.Serializable

/** A street-sharing ride: passengers picked up on the street share the car and its fare. */
data class StreetSharing(var passengers: Int = 0, var fare: Double = 0.0) : Serializable {
    companion object {
        fun fromJson(json: String?): StreetSharing? = if (json.isNullOrEmpty()) null else Gson().fromJson(json, StreetSharing::class.java)

        fun toJson(streetSharing: StreetSharing): String = Gson().toJson(streetSharing)
    }
}
