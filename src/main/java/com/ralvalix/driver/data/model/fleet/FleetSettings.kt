/*
 * Settings models that make up parts of the fleet configuration held by JobData, such as its
 * arrival, referral, service-type and app-shortcut settings. Where every property has a default,
 * Kotlin gives the class a no-argument constructor, so Gson keeps those defaults for keys the JSON
 * lacks. The types with a GsonCompanion companion can be parsed straight from a JSON string, as
 * JobRepository does with JobData.Voip.parse.
 */
package com.ralvalix.driver.data.model.fleet

import com.ralvalix.driver.data.model.GsonCompanion

/** One of the fleet's payment methods, a row of the PaymentMethod table. */
data class PaymentMethod(
    var type: String? = null,
    var gateway: String? = null,
    var isActive: Boolean = false,
    var isZipCodeShow: Boolean = false,
    var requireEmail: Boolean = false,
    var requireName: Boolean = false,
    var chargeExtraType: String? = null,
    var chargeExtraAmount: Double = 0.0,
    var supportedMethods: ArrayList<String>? = null,
    var drvApp: Boolean = false,
    var useCheckoutPage: Boolean = false,
    var topupIcon: String? = null,
    var label: String? = null
)

/** How close to the pick-up the driver must be to arrive. */
data class ArriveSetting(var value: Int = 0, var isLimited: Boolean = false)

data class ReferralSetting(var enable: Boolean = false)

/**
 * Unlike the other types here, neither property has a default, so the class has no no-argument
 * constructor; both strings are kept as given, and no time format is checked.
 */
data class WorkingTimeRange(val from: String?, val to: String?)

data class ServiceType(var type: String? = null, var name: String? = null, var isActive: Boolean = false)

/**
 * AppShortcutListToken gives Gson the List<AppShortcut> element type for reading a list of these.
 */
data class AppShortcut(var type: String? = null, var name: String? = null, var isActive: Boolean = false)

data class BankingSetting(var enable: Boolean = false, var verifyAccount: Boolean = false) {
    companion object : GsonCompanion<BankingSetting>(BankingSetting::class.java)
}

data class CashWalletSetting(var enable: Boolean = false, var allowTransfer: Boolean = false) {
    companion object : GsonCompanion<CashWalletSetting>(CashWalletSetting::class.java)
}

data class TranslationSetting(var enable: Boolean = false, var languages: List<String>? = null) {
    companion object : GsonCompanion<TranslationSetting>(TranslationSetting::class.java)
}

data class NoShowSetting(var isActive: Boolean = false, var waitingTime: Int = 0) {
    companion object : GsonCompanion<NoShowSetting>(NoShowSetting::class.java)
}

/**
 * Separate from ReferralSetting: this one also carries a referral code.
 */
data class ReferralModel(var enable: Boolean = false, var referralCode: String? = null) {
    companion object : GsonCompanion<ReferralModel>(ReferralModel::class.java)
}

data class ReferralInfoModel(var totalReferred: Int = 0, var totalEarning: Double = 0.0) {
    companion object : GsonCompanion<ReferralInfoModel>(ReferralInfoModel::class.java)
}

data class SmsMarketing(var enable: Boolean = false, var senderName: String? = null) {
    companion object : GsonCompanion<SmsMarketing>(SmsMarketing::class.java)
}
