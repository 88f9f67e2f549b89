package com.ralvalix.driver.data.model.book

import com.mivitra.mapprovider.model.BookingLocation
import java.io.Serializable

/** A delivery booking's stops: the sender's pick-up or the merchants, then the recipients. */
class DeliveryInfo(
    var pickup: DeliveryStop? = null,
    var merchants: List<DeliveryStop>? = null,
    var recipients: List<DeliveryStop>? = null
) : Serializable {
    /** One stop, numbered (index) and marked as a sender's or a recipient's by getAllStops. */
    class DeliveryStop(
        var name: String? = null,
        var phone: String? = null,
        var location: BookingLocation? = null,
        var statusInt: Int? = null
    ) : Serializable {
        var index: Int = 0
        var sender: Boolean = false
        var bookId: String? = null
    }
}
