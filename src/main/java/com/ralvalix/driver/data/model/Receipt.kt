package com.ralvalix.driver.data.model

import java.io.Serializable

/** A trip's receipt, with the adjustments made to its fare. */
class Receipt : Serializable {
    var adjustments: List<Adjustment>? = null

    data class Adjustment(var name: String? = null, var amount: Double = 0.0) : Serializable
}
