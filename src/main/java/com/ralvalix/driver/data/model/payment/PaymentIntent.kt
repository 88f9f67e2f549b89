package com.ralvalix.driver.data.model.payment

import com.ralvalix.driver.data.model.GsonCompanion

/** A card payment that a top-up starts, as the payment gateway reports it. */
data class PaymentIntent(
    var id: String? = null,
    var clientSecret: String? = null,
    var status: String? = null,
    var amount: Double = 0.0,
    var currency: String? = null
) {
    companion object : GsonCompanion<PaymentIntent>(PaymentIntent::class.java)
}
