package com.ralvalix.driver.data.source.remote

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.gojomalaysia.driver.R
import com.google.gson.Gson
import com.ralvalix.driver.data.network.response.SignInResponse
import com.ralvalix.driver.data.source.QUpService
import com.ralvalix.driver.data.source.db.FleetInfoDB
import com.ralvalix.driver.data.source.db.OperationDB
import com.ralvalix.driver.data.source.db.UserInfoDB
import com.ralvalix.driver.di.Injector
import com.ralvalix.driver.util.AppLogger
import com.ralvalix.driver.util.launchResourceFetch
import com.ralvalix.driver.util.mainDispatcher
import com.squareup.otto.Bus
import io.socket.client.Ack
import io.socket.client.IO
import io.socket.client.Manager
import io.socket.client.Socket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject
import kotlin.coroutines.resume

/**
 * The app's Socket.IO connection to the dispatch server, whose host and port come from the
 * settings (strings dispatch_host and dispatch_port, or the system properties of the same names
 * with dots). It signs the driver in, saves what the server sends, acknowledges the messages the
 * server pushes, and runs the reconnect steps when the connection comes back to a signed-in
 * driver. Its tasks run off the main thread through launchResourceFetch, whose error handlers
 * keep a failed task from ending the app.
 */
class QUpSocketImpl(val context: Context, val eventBus: Bus) {
    val notification = SocketNotification(context)
    val connection = Connection()
    var pendingQueries: JSONObject? = null
    var connectListener: SignInResponse.Listener? = null
    var retryCount = 0
    private var signedIn = SignInResponse()
    /** Whether the server has signed the driver in on the current connection. */
    private val registered = MutableStateFlow(false)
    private val gson = Gson()
    private val scope = CoroutineScope(SupervisorJob() + mainDispatcher)
    private val socket: Socket = IO.socket(url(context), IO.Options().apply { transports = arrayOf("websocket") })

    /** Whether the last sign-in over this connection failed, or the connection itself. */
    class Connection {
        private var failed = false
        val isRegistrationFailed: Boolean get() = failed

        fun setRegistrationFailed(failed: Boolean) {
            this.failed = failed
        }
    }

    init {
        socket.on(Socket.EVENT_CONNECT) { launchResourceFetch(scope, { register() }, error = DiscardErrorHandler) }
        socket.on(Socket.EVENT_DISCONNECT) { registered.value = false }
        socket.on(Socket.EVENT_CONNECT_ERROR) {
            retryCount++
            connection.setRegistrationFailed(true)
            // A sign-in waiting for the connection fails once, through the same task.
            val queries = pendingQueries ?: return@on
            pendingQueries = null
            launchResourceFetch(scope, { RegisterSocketTask(null, this@QUpSocketImpl, queries, connectListener, SIGN_IN)() }, error = DiscardErrorHandler)
        }
        // Only a signed-in driver is reconnected; its steps reach the screens on the main thread.
        socket.io().on(Manager.EVENT_RECONNECT) {
            if (signedIn.isSuccess) launchResourceFetch(scope, {
                withContext(mainDispatcher) { ReconnectAction(this@QUpSocketImpl, connectListener, signedIn)(this) }
            }, error = DiscardReconnectErrorHandler)
        }
        socket.on(PUSHED_MESSAGE) { args ->
            val message = args.firstOrNull() as? JSONObject ?: return@on
            launchResourceFetch(scope, { ReceivedMpRequest(this@QUpSocketImpl, JSONObject().put("messageId", message.opt("id")))() },
                error = DiscardErrorHandler)
        }
    }

    fun connect() {
        if (!socket.connected()) socket.connect()
    }

    /** Signs the driver in with a phone and password, connecting first when needed. */
    fun signIn(phone: String, password: String, listener: SignInResponse.Listener) {
        pendingQueries = JSONObject().put("phone", phone).put("password", password)
        connectListener = listener
        connection.setRegistrationFailed(false)
        if (socket.connected()) launchResourceFetch(scope, { register() }, error = DiscardErrorHandler) else socket.connect()
    }

    /** Signs in the pending sign-in, or else the driver stored on the device, if any. */
    private suspend fun register() {
        val queries = pendingQueries ?: storedCredentials() ?: return
        RegisterSocketTask(null, this, queries, connectListener, SIGN_IN)()
    }

    private fun storedCredentials(): JSONObject? {
        val db = Injector.get().database
        if (!UserInfoDB.instance.hasUserId(db)) return null
        val password = UserInfoDB.instance.getPassword(db) ?: return null
        return JSONObject().put("phone", UserInfoDB.instance.getFullPhone(db)).put("password", password)
    }

    /**
     * Waits until the server has signed the driver in on this connection, connecting if needed;
     * throws when the connection or the sign-in fails.
     */
    suspend fun awaitSignedIn() {
        if (registered.value) return
        connection.setRegistrationFailed(false)
        connect()
        withTimeout(TIMEOUT_MS) {
            while (!registered.value) {
                check(!connection.isRegistrationFailed) { "not signed in to the dispatch server" }
                delay(50)
            }
        }
    }

    /** Sends a request and waits for the server's answer, parsed into the given type. */
    suspend fun <T> request(action: String, queries: JSONObject, type: Class<T>): T {
        check(socket.connected()) { "not connected to the dispatch server" }
        return withTimeout(TIMEOUT_MS) { ack(action, queries, type) }
    }

    /** Sends an event; the server's acknowledgement, if it sends one in time, parsed. */
    suspend fun <T> emit(event: String, queries: JSONObject, type: Class<T>): T? =
        withTimeoutOrNull(TIMEOUT_MS) { ack(event, queries, type) }

    private suspend fun <T> ack(event: String, queries: JSONObject, type: Class<T>): T =
        suspendCancellableCoroutine { continuation ->
            socket.emit(event, arrayOf(queries), Ack { args -> continuation.resume(gson.fromJson(args.firstOrNull()?.toString(), type)) })
        }

    /**
     * Saves what the server sent on a successful sign-in (the driver, the fleet, the operation and
     * the vehicle types), starts the service that keeps the connection, then tells the listener.
     */
    fun onSignedIn(queries: JSONObject, response: SignInResponse, listener: SignInResponse.Listener?) {
        val payload = response.response
        if (response.isSuccess && payload != null) {
            val db = Injector.get().database
            payload.userInfo?.let { user ->
                user.password = queries.optString("password")
                user.partialPayment = payload.partialPayment
                UserInfoDB.instance.saveUserInfo(db, user)
            }
            UserInfoDB.instance.saveCurrencies(db, payload.currenciesCompleted)
            UserInfoDB.instance.updateKeyLanguages(db, payload.keyLanguages)
            val fleet = FleetInfoDB.INSTANCE
            payload.fleetInfo?.let { jobData ->
                jobData.companyPolicyIsHideFare = payload.companyPolicyIsHideFare == true
                jobData.marketplaceMaxDays = payload.marketplaceMaxDays
                fleet.saveFleetInfo(db, jobData)
            }
            payload.bankingInfo?.let { fleet.saveBankingSetting(db, it) }
            payload.driverCashWallet?.let { fleet.saveCashWalletSetting(db, it) }
            payload.translation?.let { fleet.saveTranslationSetting(db, it) }
            payload.referral?.let { fleet.saveReferralModel(db, it) }
            payload.referralInfo?.let { fleet.saveReferralInfoModel(db, it) }
            payload.smsMarketing?.let { fleet.saveSmsMarketing(db, it) }
            payload.maxDispatchDistance?.let { fleet.saveMaxDispatchDistance(db, it) }
            payload.founderFundUrl?.let { fleet.saveFounderFundUrl(db, it) }
            payload.operation?.let { OperationDB.INSTANCE.saveOperation(db, it) }
            OperationDB.INSTANCE.replaceVehicleTypes(db, payload.vehicleTypes)
            signedIn = response
            registered.value = true
            try {
                ContextCompat.startForegroundService(context, Intent(context, QUpService::class.java))
            } catch (e: Throwable) {
                AppLogger.logError("QupSockImpl", "service", e)
            }
        } else {
            connection.setRegistrationFailed(true)
        }
        notifyListener(listener, response)
    }

    fun notifyListener(listener: SignInResponse.Listener?, response: SignInResponse) {
        scope.launch { listener?.onSignIn(response) }
    }

    companion object {
        const val SIGN_IN = "signIn"
        const val PUSHED_MESSAGE = "mp"
        private const val TIMEOUT_MS = 15_000L

        private fun url(context: Context): String {
            val host = System.getProperty("dispatch.host") ?: context.getString(R.string.dispatch_host)
            val port = System.getProperty("dispatch.port") ?: context.getString(R.string.dispatch_port)
            return "http://$host:$port"
        }
    }
}
