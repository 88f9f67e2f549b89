/*
 * Error handler that ignores any Throwable passed to it.
 */
package com.ralvalix.driver.data.source.remote

internal object DiscardErrorHandler : (Throwable) -> Unit {
    override fun invoke(cause: Throwable) { }
}
