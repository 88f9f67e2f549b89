/*
 * Reads the signed-in user, the driver VoIP flag and the fleet's VoIP settings from the database
 * that Injector supplies.
 */
package com.ralvalix.driver.data.source

import com.ralvalix.driver.data.model.UserInfo
import com.ralvalix.driver.data.model.fleet.JobData
import com.ralvalix.driver.data.source.db.FleetInfoDB
import com.ralvalix.driver.data.source.db.UserInfoDB
import com.ralvalix.driver.di.Injector

/** What the VoIP launcher reads from the device's database. */
class DbSource {
    /**
     * A getter, so each call asks Injector for the database again instead of holding one.
     */
    private val db get() = Injector.get().database

    fun currentUser(): UserInfo? = UserInfoDB.instance.getUserInfo(db)

    fun isVoipEnabled(): Boolean = FleetInfoDB.INSTANCE.isDriverVoipEnabled(db)

    fun config(): JobData.Voip? = JobRepository().currentSettings()?.voip
}

/** The fleet's settings as stored: for now, its VoIP setting. */
class JobRepository {
    fun currentSettings(): JobData? {
        // Reads the voip column of the first FleetInfo row only; the result is null when there is
        // no row or that column is null, and otherwise a JobData whose only set field is voip,
        // with all others at their defaults.
        val cursor = Injector.get().database.rawQuery("SELECT voip FROM FleetInfo", null)
        val voip = if (cursor.moveToFirst()) cursor.getString(0) else null
        cursor.close()
        return if (voip == null) null else JobData().apply { this.voip = JobData.Voip.parse(voip) }
    }
}
