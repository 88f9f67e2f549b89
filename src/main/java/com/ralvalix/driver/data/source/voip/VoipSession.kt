package com.ralvalix.driver.data.source.voip

import android.content.Context
import com.ralvalix.driver.di.Injector
import org.linphone.core.Call
import org.linphone.core.Core

/**
 * The driver's VoIP session over one core: it registers the driver's account, dials numbers, and
 * hands each call's state changes to callState and to the app's VoipManager. The shared holder
 * shows the current core and session, and whether the account is registered (isReady).
 */
class VoipSession(
    appContext: Context,
    userAgent: String,
    private val callState: (Call.State, Call) -> Unit,
    private val log: (Any) -> Unit,
    settings: VoipSettings?
) {
    private val core = Core(userAgent)
    private var domain: String? = null

    private val listener = object : Core.Listener {
        override fun onCallStateChanged(core: Core, call: Call, state: Call.State) {
            log("call ${call.remoteAddress}: $state")
            callState(state, call)
            Injector.get().voipManager.onCallState(state)
        }

        override fun onRegistrationStateChanged(core: Core, state: Core.RegistrationState, message: String) {
            log("registration: $state $message")
            holder.isReady = state == Core.RegistrationState.Ok
        }
    }

    init {
        settings?.let {
            core.setIpv6Enabled(it.enableIPv6)
            if (it.enableStun) core.setStunServer(it.stunServer)
            core.setTurnEnabled(it.enableTurn)
            core.setIceEnabled(it.enableICE)
            core.setTlsEnabled(it.enableTLS)
            core.setTurnCredentials(it.turnUser, it.turnPassword)
        }
        core.addListener(listener)
        holder.core = core
        holder.session = this
        log("session for ${appContext.packageName}")
    }

    fun register(username: String?, password: String?, domain: String?, displayName: String?, helper: CallHelper) {
        holder.isReady = false
        log("register $displayName")
        this.domain = helper.domain(domain)
        core.register(username, password, this.domain)
    }

    fun dial(number: String, helper: CallHelper, bookId: String?) {
        log("dial for booking $bookId")
        core.invite(helper.address(number, domain))
    }

    fun release() {
        core.stop()
        holder.core = null
        holder.session = null
        holder.reset()
    }

    class Holder {
        @Volatile var core: Core? = null
        @Volatile var session: VoipSession? = null
        @Volatile var isReady = false

        /** No account is registered any more. */
        fun reset() {
            isReady = false
        }
    }

    companion object {
        val holder = Holder()
    }
}

/** The fleet's VoIP network settings that a session applies. */
data class VoipSettings(
    val enableIPv6: Boolean,
    val enableStun: Boolean,
    val enableTurn: Boolean,
    val enableICE: Boolean,
    val enableTLS: Boolean,
    val stunServer: String?,
    val turnUser: String?,
    val turnPassword: String?
)

/** Tells its listener when a call starts and when one is over. */
class VoipManager {
    interface Listener {
        fun onCallStarted()
        fun onCallEnded()
    }

    private var listener: Listener? = null

    fun attach(listener: Listener) {
        this.listener = listener
    }

    fun onCallState(state: Call.State) {
        when (state) {
            Call.State.Connected -> listener?.onCallStarted()
            Call.State.Released, Call.State.Error -> listener?.onCallEnded()
            else -> {}
        }
    }
}
