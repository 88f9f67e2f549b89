/*
 * Emits the given queries on the socket under the "receivedMP" event, with no typed result.
 */
package com.ralvalix.driver.data.source.remote

import org.json.JSONObject

internal class ReceivedMpRequest(
    private val socket: QUpSocketImpl,
    private val queries: JSONObject
) {

    suspend operator fun invoke() = socket.emit("receivedMP", queries, Any::class.java)
}
