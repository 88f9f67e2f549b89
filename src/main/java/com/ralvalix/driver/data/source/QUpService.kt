package com.ralvalix.driver.data.source

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.ralvalix.driver.data.source.remote.SocketNotification
import com.ralvalix.driver.di.Injector

/** The foreground service that keeps the dispatch connection while the driver is signed in. */
class QUpService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val socket = Injector.get().socket
        startForeground(SocketNotification.ID, socket.notification.build())
        socket.connect()
        return START_STICKY
    }
}
