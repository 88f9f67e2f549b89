package com.ralvalix.driver.data.model

import java.io.Serializable

/** A chat message about a booking; status 0 is sending, 1 sent, 3 received. */
class ChatMessage(
    var bookId: String?,
    var id: String,
    var isSender: Boolean,
    var message: String?,
    var time: String?,
    var status: Int,
    var firstName: String?,
    var lastName: String?,
    var senderAppType: String?
) : Serializable {
    var translated: Boolean = false
    var translatedMessage: TranslatedModel? = null
}

data class TranslatedModel(var language: String? = null, var message: String? = null) : Serializable

/** The estimate of a booking's fare, from the ETA service. */
data class EtaFare(var etaFare: Double = 0.0, var currencyISO: String? = null) : Serializable

/** The credit card that pays a booking. */
data class CreditInfo(var cardMask: String? = null, var cardType: String? = null) : Serializable

/** The passenger's instructions for the pick-up. */
data class Instructions(var content: String? = null, var image: String? = null) : Serializable

/** The driver's place in a pick-up queue. */
data class QueueInfo(var name: String? = null, var position: Int = 0, var total: Int = 0) : Serializable

/** A vehicle picked for a booking. */
data class VehicleData(var _id: String? = null, var plateNumber: String? = null, var type: Type = Type()) : Serializable {
    data class Type(var name: String? = null) : Serializable
}

/** The server's answer to a vehicle assignment. */
data class VehicleResponse(var info: Info? = null) {
    data class Info(
        var bookId: String? = null,
        var groupId: String? = null,
        var vehicleType: String? = null,
        var vehicleMakeName: String? = null,
        var vehicleModelName: String? = null,
        var plateNumber: String? = null
    )
}
