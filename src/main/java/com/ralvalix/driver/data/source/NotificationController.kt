/*
 * Posts notifications on one shared channel, each under a fixed or derived id, so a later post
 * with the same id replaces the earlier one.
 */
package com.ralvalix.driver.data.source

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import com.gojomalaysia.driver.R

/** The app's notifications: pushed messages, missed calls, and the ongoing call's. */
class NotificationController(private val context: Context) {
    private val manager: NotificationManager = context.getSystemService(NotificationManager::class.java)

    private fun show(id: Int, title: String?, text: String?) {
        // Run before every post so the channel exists; creating a channel whose id already exists
        // does not make a second one.
        manager.createNotificationChannel(NotificationChannel(CHANNEL, context.getString(R.string.messages_channel), NotificationManager.IMPORTANCE_DEFAULT))
        manager.notify(id, NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(text)
            .setAutoCancel(true)
            .build())
    }

    /** Shows a pushed message; each message gets its own notification. */
    fun showMessage(title: String?, body: String?) {
        // Kotlin's % keeps the sign, so ids run from 90_001 to 109_999: a hash of -123_456 gives
        // -3_456 and id 96_544. A null title or body joins as "null", and the same title and body
        // give the same id, which replaces the shown one.
        show(MESSAGE_ID + (title + body).hashCode() % 10_000, title, body)
    }

    fun showMissedCallNotification() {
        show(MISSED_CALL_ID, context.getString(R.string.missed_call), context.getString(R.string.missed_call_text))
    }

    /** Takes off the ongoing call's notification. */
    fun clearNotification() {
        manager.cancel(CALL_ID)
    }

    companion object {
        private const val CHANNEL = "messages"
        const val CALL_ID = 10
        const val MISSED_CALL_ID = 11
        private const val MESSAGE_ID = 100_000
    }
}
