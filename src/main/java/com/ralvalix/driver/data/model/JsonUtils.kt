package com.ralvalix.driver.data.model

import com.google.gson.JsonElement
import com.google.gson.JsonObject

object JsonUtils {
    /** The member named key, or null when it is missing or JSON null. */
    @JvmStatic
    fun optElement(json: JsonObject, key: String): JsonElement? = json.get(key)?.takeUnless { it.isJsonNull }
}
