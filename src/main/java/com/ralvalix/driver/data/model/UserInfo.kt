package com.ralvalix.driver.data.model

/** The signed-in driver's record, as the server sends it and as UserInfoDB stores it. */
class UserInfo {
    var userId: String? = null
    var userName: String? = null
    var password: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var gender: Int = 0
    var avatar: String? = null
    var email: String? = null
    var deviceToken: String? = null
    var fleetId: String? = null
    var imei: String? = null
    var phoneFormat: PhoneFormat? = null
    var isActive: Boolean? = null
    var isComplete: Boolean? = null
    var isInHouseDriver: Boolean? = null
    var statusReview: String? = null
    var driverInfo: DriverInfo? = null
    var voipAccount: VoipAccount? = null
    var partialPayment: PartialPayment? = null

    /** Whether the driver may take part of a fare by cash and the rest by another method. */
    data class PartialPayment(var isActive: Boolean = false, var minimumAmount: Double = 0.0)

    /** The driver's account on the VoIP server. */
    data class VoipAccount(var username: String? = null, var password: String? = null, var domain: String? = null)

    companion object : GsonCompanion<UserInfo>(UserInfo::class.java)
}

data class DriverInfo(
    var bankAddress: String?,
    var driverType: String?,
    var driverLicenseNumber: String?,
    var stripeConnectStatus: String?,
    var company: Company?,
    var forceMeter: Boolean,
    var drvId: String?,
    var dateOfBirth: String?,
    var bankCity: String?,
    var bankState: String?,
    var bankZip: String?,
    var idType: String?,
    var idTypeLang: String?,
    var hasTopUpOtherDriver: Boolean
) {
    var zoneId: List<String>? = null
}

data class Company(var name: String?)

/** A phone number as its country code, national number and full international form. */
data class PhoneFormat(
    var country: String? = null,
    var number: String? = null,
    var full: String? = null,
    var formatted: String? = null
)
