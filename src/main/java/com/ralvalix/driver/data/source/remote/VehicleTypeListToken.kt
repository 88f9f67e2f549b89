/*
 * Gson type token that keeps List<VehicleType> past erasure for deserializing.
 */
package com.ralvalix.driver.data.source.remote

import com.google.gson.reflect.TypeToken
import com.ralvalix.driver.data.model.setting.VehicleType

class VehicleTypeListToken : TypeToken<List<VehicleType>>()
