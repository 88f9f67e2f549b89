package com.ralvalix.driver.util

import android.app.Service
import android.os.Build
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

object ServiceHelper {
    /** Logs the service's callback that is running, by the caller's method name. */
    fun log(service: Service) {
        AppLogger.log(service.javaClass.simpleName, Throwable().stackTrace.getOrNull(1)?.methodName ?: "")
    }
}

object CoroutineScopes {
    /** A scope of its own on the context, which one failed job does not cancel. */
    fun create(context: CoroutineContext): CoroutineScope = CoroutineScope(SupervisorJob() + context)
}

class DeviceInfo private constructor() {
    fun osVersion(): String = "${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})"

    companion object {
        val instance = DeviceInfo()
    }
}
