package com.ralvalix.driver.data.network.response

import com.ralvalix.driver.data.model.InboxNotification

/** A page of the driver's inbox, with the inbox's total size. */
class InboxResponse : BaseResponse() {
    var response: Page? = null

    class Page(var list: List<InboxNotification>? = null, var total: Int = 0)
}

/** One entry of the driver's inbox. */
class InboxItemResponse : BaseResponse() {
    var response: InboxNotification? = null
}
