/*
 * Holds the fleet configuration as one object that Gson fills from JSON, with a nested type for
 * each grouped setting. Scalar flags default to false or zero and stay so when a key is absent,
 * while nullable Ints and Booleans let readers tell an absent value from a sent one. Three
 * settings are kept as raw JsonElement. Two flags, the transaction fee and the driver deposit, can
 * also be set by setters that read an enable entry from a JsonObject. The companion lets the whole
 * object, like Voip, be parsed from a JSON string.
 */
package com.ralvalix.driver.data.model.fleet

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ralvalix.driver.data.model.CreditBalance
import com.ralvalix.driver.data.model.Currency
import com.ralvalix.driver.data.model.GsonCompanion

/**
 * The fleet's configuration as the server sends it in the sign-in payload's fleetInfo, which
 * FleetInfoDB.saveFleetInfo stores.
 */
class JobData {
    var fleetId: String? = null
    var name: String? = null
    var phone: String? = null
    var logo: String? = null
    var website: String? = null
    var emailSupportDriver: String? = null
    var unitDistance: String? = null
    var referralDomain: String? = null
    var publicKey: String? = null
    var publicKeyQUp: String? = null
    var accept: String? = null
    var maskedPhoneNumber: String? = null
    var addressOnJobListScreenShort: String? = null
    var driverAppAlert: Int = 0
    var googleAddress: Int = 0
    var multipleOptions: Int = 0
    /**
     * Defaults to -1 rather than 0, so a missing value is told apart from a sent zero; forceOpen
     * is a separate flag.
     */
    var forceOpenValue: Int = -1
    /**
     * Defaults to 1, not 0, when the key is absent.
     */
    var dispatchingScreenMode: Int = 1
    var maximumBookAhead: Long = 0
    /**
     * Nullable, unlike the Int settings above, so null means no value was sent rather than zero;
     * the same holds for the three PayTo fields and additionalFees.
     */
    var marketplaceMaxDays: Int? = null
    var tollFeePayTo: Int? = null
    var airportPayTo: Int? = null
    var meetDriverPayTo: Int? = null
    var additionalFees: Int? = null
    var showFare: Boolean = false
    var referralActive: Boolean = false
    var cashExcessFlow: Boolean = false
    var contactLessChange: Boolean = false
    var allowDrvTopupPaxViaCreditWallet: Boolean = false
    var allowDrvTopupDriverViaCreditWallet: Boolean = false
    var cancelPolicyNow: Boolean = false
    var cancelPolicyRv: Boolean = false
    var allowCreateBookingEstimateGtBalance: Boolean = false
    var allowPaxCreateBookingEstimateGtBalance: Boolean = false
    var companyPolicyIsHideFare: Boolean = false
    var allowPaxCreateBookingWhenWalletIsZero: Boolean = false
    var forceCreditCardToCreateBooking: Boolean = false
    var creditExcessFlow: Boolean = false
    var carHailing: Boolean = false
    var standInQueue: Boolean = false
    var hardwareMeter: Boolean = false
    var licensePlate: Boolean = false
    var editAvatar: Boolean = false
    /**
     * A format24Hour flag also exists in GeneralSetting and in GeneralConfig; each is filled
     * independently from its own JSON key.
     */
    var format24Hour: Boolean = false
    var showEnterCard: Boolean = false
    var driverSettlement: Boolean = false
    /**
     * Also set by setTransactionFee, which overwrites it from the enable entry of a settings
     * object.
     */
    var enableTransactionFee: Boolean = false
    var driverDeposit: Boolean = false
    var switchMap: Boolean = false
    var showPromo: Boolean = false
    var documentMenu: Boolean = false
    var multiGateway: Boolean = false
    var forceOpen: Boolean = false
    var stopDispatchCancelByDrv: Boolean = false
    var arrive: ArriveSetting? = null
    var passenger: Passenger? = null
    var about: About? = null
    var SOS: SosSetting? = null
    var heatMap: HeatMap? = null
    var noShow: NoShowSetting? = null
    var paymentLimitation: PaymentLimit? = null
    var minimumByCurrencies: List<CreditBalance>? = null
    var warningByCurrencies: List<CreditBalance>? = null
    var maxTransferByCurrencies: List<CreditBalance>? = null
    var allowanceByCurrencies: List<CreditBalance>? = null
    var maxTopupDriverByCurrencies: List<CreditBalance>? = null
    var generalSetting: GeneralSetting? = null
    var event: EventSetting? = null
    var serviceTypes: List<ServiceType>? = null
    var faceMaskAuth: FaceMaskAuth? = null
    var voip: Voip? = null
    var rounding: Rounding? = null
    var localNotifications: List<LocalNotifyModel>? = null
    var appShortcuts: List<AppShortcut>? = null
    var maskedPhoneNumbers: List<MaskedPhoneEntry>? = null
    var referral: ReferralSetting? = null
    var marketplace: Marketplace? = null
    var delivery: Delivery? = null
    var food: Food? = null
    var mart: Mart? = null
    var transport: Transport? = null
    var intercity: Intercity? = null
    var supportSocial: SupportSocial? = null
    var socialSetting: SocialSetting? = null
    var playbackSetting: PlaybackSetting? = null
    var jobList: List<Item>? = null
    var drvApp: DrvApp? = null
    var map: MapSetting? = null
    var paymentFailed: PaymentFailed? = null
    var drvPayout: DrvPayout? = null
    /**
     * Kept as raw JSON, so an object, array, primitive or JSON null is accepted here and any
     * reader must check its shape; the two fields below are kept the same way.
     */
    var founderFund: JsonElement? = null
    var limitRadiusDriverCanArriveAndPickup: JsonElement? = null
    var acceptAnotherTransportReservation: JsonElement? = null
    var paymentClearanceHouses: List<PaymentMethod>? = null
    var currencies: List<Currency>? = null
    var fleetCurrencies: List<Currency>? = null

    /** The fleet's deduction setting, as sent: its enable flag turns the transaction fee on. */
    fun setTransactionFee(fee: JsonObject) {
        // An object without a usable enable value clears the flag to false rather than keeping its
        // earlier value.
        enableTransactionFee = isEnabled(fee)
    }

    /** The driver-deposit setting, as sent: its enable flag turns the driver deduction on. */
    fun setDriverDeposit(deposit: JsonObject) {
        driverDeposit = isEnabled(deposit)
    }

    /**
     * True only when the object has an enable entry that is a JSON primitive reading as true:
     * {"enable":true} and {"enable":"true"} give true; {"enable":1} gives false because Gson
     * parses the string "1" as a Boolean; {"enable":null} and {} give false.
     */
    private fun isEnabled(setting: JsonObject): Boolean {
        val enable = setting.get("enable")
        return enable != null && enable.isJsonPrimitive && enable.asBoolean
    }

    /**
     * A plain class with a no-argument constructor, so Gson runs these initializers; its nullable
     * Booleans stay null when the key is missing, which readers can treat differently from false.
     */
    class GeneralSetting {
        var showTotalFareWithoutPromotionOnDriverApp: Boolean? = null
        var isShowConfirmationCode: Boolean = false
        var showEcontract: Boolean = false
        var autoTranslation: Boolean? = null
        var intercityTripTimeRange: Double? = null
        var showFullCustomerNameOnDriverApp: Boolean = false
        var inReviewStatus: InReviewStatus? = null
        var showIncomingRequest: Boolean = false
        var allowStripePaymentLink: Boolean? = null
        var intercityShowPreferredTabOnDriverApp: Boolean? = null
        var intercityShowRequestTabOnDriverApp: Boolean? = null
        var dontShowSecondStageImmediately: Boolean = false
        /**
         * Times stay as the strings sent; nothing here parses or checks them.
         */
        var workingTimeFrom: String? = null
        var workingTimeTo: String? = null
        var hideDriverLogoutBtn: Boolean = false
        var groupManifest: String? = null
        var hidePaxNameAvatarOnDispatchScreen: Boolean = false
        var allowDrvChatPsgBeforeBookingStart: Boolean = false
        var addBannerAds: Boolean = false
        var format24Hour: Boolean = false
    }

    data class InReviewStatus(var enable: Boolean = false, var incidentBtnDrvApp: Boolean = false)

    data class HeatMap(var drv: Boolean = false, var intervalHeatmap: Int? = null)

    /**
     * The VoIP settings; JobRepository builds this from the FleetInfo voip column through the
     * companion's parse.
     */
    data class Voip(
        var isActive: Boolean = false,
        var drvCallCC: Boolean = false,
        var forApp: Boolean = false,
        var sipCC: String? = null,
        var driver: Driver? = null,
        var enableIPv6: Boolean = false,
        var enableStun: Boolean = false,
        var enableTurn: Boolean = false,
        var enableICE: Boolean = false,
        var enableTLS: Boolean = false,
        var stunServer: String? = null,
        var turnUser: String? = null,
        var turnPassword: String? = null
    ) {
        /**
         * Lets Voip be parsed alone from a JSON string, without parsing a whole JobData.
         */
        companion object : GsonCompanion<Voip>(Voip::class.java)

        /**
         * Flags for calls over a mobile line or over VoIP, to CC or to the passenger.
         */
        data class Driver(
            var callCCMobile: Boolean = false,
            var callCCVoip: Boolean = false,
            var callPassengerMobile: Boolean = false,
            var callPassengerVoip: Boolean = false
        )
    }

    /**
     * Per-currency limits, with the enable flag sent beside them; nothing here checks one against
     * the other.
     */
    data class PaymentLimit(var enable: Boolean = false, var limitationByCurrencies: List<CreditBalance>? = null)

    data class SosSetting(var driver: Boolean = false, var phoneDefault: String? = null)

    data class MapSetting(var mapTile: String? = null, var mapStyleUrl: String? = null, var mapStyleUrlDark: String? = null)

    data class DrvApp(
        var useSlider: Boolean = false,
        var showBookingPuTz: Boolean = false,
        var allowDriverReviewCustomer: Boolean = false,
        var showNavigationLineOnMap: Boolean = false,
        var zoomCameraInterval: Int = 0
    )

    /** Masked numbers the driver's calls show, for the countries listed, or for all when none is. */
    data class MaskedPhoneEntry(var countries: List<CountryEntry>? = null, var info: PhoneInfo? = null)

    data class CountryEntry(var countryCode: String? = null)

    data class PhoneInfo(var maskedPhoneNumber: List<String>? = null)

    data class Rounding(var enable: Boolean = false, var roundingByCurrencies: List<RoundingByCurrency>? = null)

    /**
     * One rounding rule per currency ISO code; mode is a free string and value a Double, both kept
     * as sent.
     */
    data class RoundingByCurrency(var currencyISO: String? = null, var mode: String? = null, var value: Double = 0.0)

    data class PlaybackSetting(var enable: Boolean = false, var url: String? = null)

    data class SupportSocial(var email: String? = null, var phone: String? = null, var facebook: String? = null)

    data class Passenger(var drvRating: Boolean = false)

    data class Marketplace(var enable: Boolean = false, var defaultScreen: String? = null)

    data class Delivery(var enable: Boolean = false)

    data class Food(var enable: Boolean = false)

    data class Mart(var enable: Boolean = false)

    data class Transport(var enable: Boolean = false)

    data class Intercity(var enable: Boolean = false)

    /** A tab of the driver's job list. */
    data class Item(var key: String? = null, var name: String? = null, var isActive: Boolean = false)

    data class About(var content: String? = null, var url: String? = null)

    data class EventSetting(var enable: Boolean = false, var url: String? = null)

    data class FaceMaskAuth(var enable: Boolean = false, var interval: Int = 0)

    data class SocialSetting(var facebook: String? = null, var instagram: String? = null)

    data class PaymentFailed(var enable: Boolean = false, var message: String? = null)

    data class DrvPayout(var enable: Boolean = false, var minimumAmount: Double = 0.0)

    /**
     * Holds format24Hour and groupManifest apart from GeneralSetting, which has fields of the same
     * names.
     */
    data class GeneralConfig(var format24Hour: Boolean = false, var groupManifest: String? = null)

    /**
     * Lets a whole JobData be parsed from a JSON string in the same way as Voip.
     */
    companion object : GsonCompanion<JobData>(JobData::class.java)
}
