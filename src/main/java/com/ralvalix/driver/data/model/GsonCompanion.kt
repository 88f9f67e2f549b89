package com.ralvalix.driver.data.model

import com.google.gson.Gson

/** A companion that parses its class from JSON text with Gson. */
open class GsonCompanion<T>(private val type: Class<T>) {
    fun parse(json: String?): T? = Gson().fromJson(json, type)
}
