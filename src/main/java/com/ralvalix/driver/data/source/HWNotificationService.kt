/*
 * Receives push events from Huawei Mobile Services for a logged-in driver: a new token is saved on
 * the stored user and uploaded, and each incoming message's data and action entries are handed to
 * NotificationService.handleMessage. The injected fields are lateinit; onCreate fills them
 * before either callback runs.
 */
package com.ralvalix.driver.data.source

import com.google.gson.Gson
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import com.ralvalix.driver.util.defaultScope
import com.ralvalix.driver.util.launchResourceFetch
import org.json.JSONObject
import javax.inject.Inject
import com.ralvalix.driver.util.CoroutineScopes
import com.ralvalix.driver.util.ServiceHelper
import com.ralvalix.driver.di.Injector

class HWNotificationService : HmsMessageService() {

    @Inject
    lateinit var notification: NotificationController

    @Inject
    lateinit var repository: AppRepository

    @Inject
    lateinit var gson: Gson

    override fun onCreate() {
        super.onCreate()
        Injector.inject(this)
    }

    override fun onNewToken(token: String) {
        ServiceHelper.log(this)
        // Nothing is stored or uploaded when logged out or when no current user exists.
        if (repository.isLoggedIn()) {
            repository.currentUser()?.let { user ->
                user.deviceToken = token
                repository.saveUser(user)
                uploadDeviceToken(token)
            }
        }
        super.onNewToken(token)

    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        ServiceHelper.log(this)
        if (repository.isLoggedIn()) {
            remoteMessage.dataOfMap.let {
                NotificationService.handleMessage(
                    this,
                    repository,
                    gson,
                    notification,
                    it.get("data"),
                    it.get("action")
                )
            }
        }

    }

    fun uploadDeviceToken(token: String) {
        val queries = JSONObject()
        queries.put("deviceToken", token)
        queries.put("isHuawei", true)

        // Runs in a newly created scope, so the call returns before the upload finishes.
        launchResourceFetch(CoroutineScopes.create(defaultScope), {
            repository.postDeviceToken(queries)
        })
    }
}
