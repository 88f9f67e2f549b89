/*
 * Reads the stored vehicle on each view creation. A missing vehicle or an empty vehicleId shows
 * no_vehicle; otherwise the type, plate and display name follow, one per line, with null or empty
 * ones skipped.
 */
package com.ralvalix.driver.ui.default_vehicle

import com.gojomalaysia.driver.R
import com.ralvalix.driver.data.source.db.OperationDB
import com.ralvalix.driver.di.Injector
import com.ralvalix.driver.ui.TextContentFragment

/** The driver's current vehicle. */
class DefaultVehicleContentFragment : TextContentFragment() {
    override fun describe(): List<String> {
        val vehicle = OperationDB.INSTANCE.getVehicle(Injector.get().database)
        if (vehicle?.vehicleId.isNullOrEmpty()) return listOf(getString(R.string.no_vehicle))
        return listOfNotNull(vehicle?.vehicleType, vehicle?.plateNumber, vehicle?.displayName).filter { it.isNotEmpty() }
    }
}
