/*
 * Builds an ongoing, low-importance notification on the dispatch channel and posts it under the
 * fixed ID. Each call to show replaces the notification already posted rather than adding another.
 */
package com.ralvalix.driver.data.source.remote

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import com.gojomalaysia.driver.R

/** The ongoing notification that tells the driver the app keeps its dispatch connection. */
class SocketNotification(private val context: Context) {
    fun build(): Notification {
        val manager = context.getSystemService(NotificationManager::class.java)
        // Creating a channel that already exists changes nothing, so build can run on every show.
        // NotificationChannel needs API 26 or later.
        manager.createNotificationChannel(NotificationChannel(CHANNEL, context.getString(R.string.dispatch_channel), NotificationManager.IMPORTANCE_LOW))
        return NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(context.getString(R.string.dispatch_connected))
            .setOngoing(true)
            .build()
    }

    fun show() {
        context.getSystemService(NotificationManager::class.java).notify(ID, build())
    }

    companion object {
        const val ID = 1
        private const val CHANNEL = "dispatch"
    }
}
