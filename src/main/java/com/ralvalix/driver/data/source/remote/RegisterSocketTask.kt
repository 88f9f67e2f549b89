/*
 * Registers the socket after sign-in. It uses the given response or requests one under the action
 * name. It then either completes sign-in on the socket or marks registration failed and notifies
 * the listener with an empty response.
 */
package com.ralvalix.driver.data.source.remote

import com.ralvalix.driver.util.fetchSafely
import org.json.JSONObject
import com.ralvalix.driver.util.AppLogger
import com.ralvalix.driver.data.network.response.SignInResponse

internal class RegisterSocketTask(
    private val signInResponse: SignInResponse?,
    private val socket: QUpSocketImpl,
    private val queries: JSONObject,
    private val listener: SignInResponse.Listener?,
    private val action: String
) {

    suspend operator fun invoke() {
        try {
            // A non-null signInResponse skips the request, and a null result from fetchSafely
            // takes the failure branch.
            val response = signInResponse ?: fetchSafely { socket.request(action, queries, SignInResponse::class.java) }
            if (response != null) {
                socket.pendingQueries = null
                socket.connectListener = null
                socket.retryCount = 0
                socket.onSignedIn(queries, response, listener)
            } else {
                socket.connection.setRegistrationFailed(true)
                socket.notifyListener(listener, SignInResponse())
            }
        } catch (e: Throwable) {
            AppLogger.logError("QupSockImpl", "register", e)
            socket.connection.setRegistrationFailed(true)
            socket.notifyListener(listener, SignInResponse())
        }
    }
}
