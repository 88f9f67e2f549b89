/*
 * Runs a background Android service that owns one VoIP session and opens the call screen on every
 * call-state change, plus a companion launcher that starts the service, registers the user's
 * account and dials. onStartCommand creates the session, and onCallEnded releases it and stops the
 * service once the core has no current call. The launcher checks the shared VoipSession.holder
 * every 100 ms, waiting for the service to fill it before registering or dialing.
 */
package com.ralvalix.driver.data.source

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

import com.gojomalaysia.driver.R
import com.ralvalix.driver.ui.voip.CallActivity
import com.ralvalix.driver.util.mainDispatcher

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.linphone.core.Call

import com.ralvalix.driver.util.AppLogger
import com.ralvalix.driver.data.source.voip.CallHelper
import com.ralvalix.driver.util.CipherUtils
import com.ralvalix.driver.util.DeviceInfo
import com.ralvalix.driver.di.Injector
import com.ralvalix.driver.data.source.voip.VoipManager
import com.ralvalix.driver.data.source.voip.VoipSession
import com.ralvalix.driver.data.source.voip.VoipSettings

class QUpVoipImpl : Service(), VoipManager.Listener {
    @Inject lateinit var repository: JobRepository
    @Inject lateinit var notification: NotificationController
    @JvmField @Inject var voipManager: VoipManager? = null
    private var voipSession: VoipSession? = null
    private var injected = false

    fun startSession() {
        // One session per service life: repeated or sticky restarts of onStartCommand reuse the
        // existing session.
        if (voipSession != null) return
        val userAgent = getString(R.string.app_name) + " - Android: " + DeviceInfo.instance.osVersion()
        // Settings stay null when there are no current settings or no voip block, and the session
        // receives that null.
        val settings = repository.currentSettings()?.voip?.let { 
            VoipSettings(
                enableIPv6 = it.enableIPv6,
                enableStun = it.enableStun,
                enableTurn = it.enableTurn,
                enableICE = it.enableICE,
                enableTLS = it.enableTLS,
                stunServer = it.stunServer,
                turnUser = it.turnUser,
                turnPassword = it.turnPassword
            )
        }
        voipSession = VoipSession(
            appContext = applicationContext,
            userAgent = userAgent,
            callState = { state, call ->
                if (state == Call.State.End || state == Call.State.Released || state == Call.State.Error) {
                    // Only the Released state checks the call log for a missed status; End and
                    // Error just clear the notification.
                    if (state == Call.State.Released && call.callLog.status == Call.Status.Missed) notification.showMissedCallNotification()
                    notification.clearNotification()
                }
                val intent = Intent(this@QUpVoipImpl, CallActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK; putExtra("callState", state) }
                startActivity(intent)
            },
            log = { data: Any -> AppLogger.log("QUpVoipImpl", "voip", data) },
            settings = settings
        )
    }

    override fun onCallStarted() {}

    override fun onCallEnded() {
        val call = VoipSession.holder.core?.currentCall
        // The session is torn down only when the core has no current call, so ending one call
        // while another remains keeps the service alive.
        if (call == null) { voipSession?.release(); voipSession = null; stopSelf() }
    }

    override fun onBind(intent: Intent?): IBinder? = null
    /**
     * The injected flag limits injection to the first onCreate; attach is skipped when voipManager
     * is null, and then onCallEnded is never delivered.
     */
    override fun onCreate() { super.onCreate(); if (!injected) { Injector.inject(this); injected = true }; voipManager?.attach(this) }
    override fun onDestroy() { voipSession?.release(); voipSession = null; super.onDestroy() }
    /**
     * START_STICKY lets the system recreate the service after it is killed, and startSession's
     * guard keeps that from building a second session.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int { startSession(); return START_STICKY }
    /**
     * Removing the app's task ends every call and stops the service.
     */
    override fun onTaskRemoved(rootIntent: Intent?) { super.onTaskRemoved(rootIntent); VoipSession.holder.core?.terminateAllCalls(); notification.clearNotification(); stopSelf() }

    companion object Launcher {
        // Job of the most recent outgoing dial attempt
        var dialJob: Job? = null

        /**
         * Any exception from startService is caught and dropped, so the caller gets no signal of
         * failure.
         */
        private fun startServiceIfNeeded(context: Context) {
            if (!CipherUtils.isServiceRunning(context, QUpVoipImpl::class.java)) {
                val intent = Intent(context, QUpVoipImpl::class.java).apply { putExtra("startByUser", true) }
                CoroutineScope(mainDispatcher).launch { try { context.startService(intent) } catch (_: Throwable) {} }
            }
        }
        fun registerAccount(context: Context, dbSource: DbSource) {
            CoroutineScope(mainDispatcher).launch {
                // The wait has no time limit and ends only once startSession has set the holder's
                // session.
                startServiceIfNeeded(context); while (VoipSession.holder.session == null) { delay(100) }
                val user = dbSource.currentUser(); val acc = user?.voipAccount
                // Registration needs VoIP enabled and a non-empty username and password; for
                // example, an empty password resets the holder instead.
                if (dbSource.isVoipEnabled() && user != null && acc != null && !acc.username.isNullOrEmpty() && !acc.password.isNullOrEmpty()) {
                    VoipSession.holder.session?.register(acc.username, acc.password, acc.domain, user.firstName, CallHelper.create(context, dbSource.config()))
                } else { VoipSession.holder.reset() }
            }
        }
        fun callNumber(context: Context, dbSource: DbSource, callToNumber: String?, name: String?, bookId: String?) {
            if (callToNumber.isNullOrEmpty()) return
            // Dialing does not wait for registerAccount's coroutine; it waits only for the holder
            // to report isReady.
            registerAccount(context, dbSource)
            // Dial once the session reports it is ready; an earlier attempt still waiting is dropped
            dialJob?.cancel()
            dialJob = CoroutineScope(mainDispatcher).launch { while (!VoipSession.holder.isReady) { delay(100) }
                VoipSession.holder.session?.dial(callToNumber, CallHelper.create(context, dbSource.config()), bookId)
            }
            // The call screen opens at once in OutgoingInit, before the dial coroutine runs.
            context.startActivity(CallActivity.buildIntent(context, Call.State.OutgoingInit, callName = name))
        }
        /**
         * Stopping the service leads to onDestroy, which releases the session.
         */
        fun stopService(context: Context) { context.stopService(Intent(context, QUpVoipImpl::class.java)) }
    }
}
