/*
 * A second error handler that likewise ignores any Throwable it receives.
 */
package com.ralvalix.driver.data.source.remote

internal object DiscardErrorHandlerTwo : (Throwable) -> Unit {
    override fun invoke(cause: Throwable) { }
}
