package com.ralvalix.driver.data.source

import android.content.Context
import com.google.gson.Gson
import com.ralvalix.driver.data.model.InboxNotification
import com.ralvalix.driver.data.model.NewInboxEvent
import com.ralvalix.driver.di.Injector
import com.gojomalaysia.driver.R

/**
 * Handles a pushed message: its data (JSON with a title and a body) is shown as a notification,
 * and a message whose action is "inbox" (an inbox entry) also reaches the open inbox.
 */
object NotificationService {
    fun handleMessage(context: Context, repository: AppRepository, gson: Gson, controller: NotificationController, data: String?, action: String?) {
        if (data.isNullOrEmpty()) return
        val message = gson.fromJson(data, InboxNotification::class.java)
        controller.showMessage(message.title ?: context.getString(R.string.app_name), message.body)
        if (action == "inbox") Injector.get().bus.post(NewInboxEvent(message))
    }
}
