package com.ralvalix.driver.data.source.voip

import android.content.Context
import com.gojomalaysia.driver.R
import com.ralvalix.driver.data.model.fleet.JobData

/** Builds SIP addresses by the fleet's VoIP setting: over TLS when the fleet asks for it. */
class CallHelper private constructor(context: Context, private val config: JobData.Voip?) {
    private val defaultDomain = context.getString(R.string.voip_domain)

    /** The domain to register on: the account's own, else the app's default. */
    fun domain(domain: String?): String = if (domain.isNullOrEmpty()) defaultDomain else domain

    fun address(number: String, domain: String?): String =
        "sip:$number@${domain(domain)}" + if (config?.enableTLS == true) ";transport=tls" else ""

    companion object {
        fun create(context: Context, config: JobData.Voip?) = CallHelper(context, config)
    }
}
