/*
 * Receives push events from Huawei Mobile Services for a logged-in driver: a new token is saved on
 * the stored user and uploaded, and each incoming message's data and action entries are handed to
 * NotificationService.handleMessage. The injected fields are lateinit, so they must be filled
 * before either callback runs.
 */
package com.ralvalix.driver.data.source

import com.google.gson.Gson
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import com.ralvalix.driver.util.getDefaultScope
import com.ralvalix.driver.util.launchTask
import org.json.JSONObject
import javax.inject.Inject
import unnamed.AppRepository
import unnamed.CoroutineScopes
import unnamed.ServiceHelper

class HWNotificationService : HmsMessageService() {

    @Inject
    lateinit var notification: NotificationController

    @Inject
    lateinit var repository: AppRepository

    @Inject
    lateinit var gson: Gson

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
        CoroutineScopes.create(getDefaultScope()).launchTask({
            repository.postDeviceToken(queries)
        })
    }
}
