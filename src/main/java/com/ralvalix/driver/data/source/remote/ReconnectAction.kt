/*
 * Runs the reconnect side effects for a socket: it starts the foreground service, shows the
 * socket's notification and posts a RECONNECT event. It re-posts the stored sign-in response only
 * when a listener was given.
 */
package com.ralvalix.driver.data.source.remote

import android.content.Intent
import androidx.core.content.ContextCompat
import com.ralvalix.driver.data.source.QUpService
import kotlinx.coroutines.CoroutineScope
import com.ralvalix.driver.data.network.response.SignInResponse
import com.ralvalix.driver.data.source.remote.SocketEvent

class ReconnectAction(
    private val socket: QUpSocketImpl,
    private val listener: SignInResponse.Listener?,
    private val response: SignInResponse
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            ContextCompat.startForegroundService(socket.context, Intent(socket.context, QUpService::class.java))
        } catch (_: Throwable) {}
        socket.notification.show()
        socket.eventBus.post(SocketEvent("RECONNECT"))
        listener?.let {
            socket.eventBus.post(response)
        }
    }
}
