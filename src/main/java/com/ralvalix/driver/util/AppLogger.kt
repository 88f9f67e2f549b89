package com.ralvalix.driver.util

import android.util.Log

/** The app's log: lines go to Android's log under the caller's tag. */
object AppLogger {
    fun log(tag: String, message: String) {
        Log.i(tag, message)
    }

    fun log(tag: String, event: String, data: Any?) {
        Log.i(tag, "$event: $data")
    }

    fun logError(tag: String, event: String, error: Throwable) {
        Log.e(tag, event, error)
    }
}
