/*
 * The reconnect steps' error handler, which likewise ignores any Throwable it receives.
 */
package com.ralvalix.driver.data.source.remote

internal object DiscardReconnectErrorHandler : (Throwable) -> Unit {
    override fun invoke(cause: Throwable) { }
}
