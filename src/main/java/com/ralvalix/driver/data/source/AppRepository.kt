package com.ralvalix.driver.data.source

import com.ralvalix.driver.data.model.InboxNotification
import com.ralvalix.driver.data.model.UserInfo
import com.ralvalix.driver.data.network.response.BaseResponse
import com.ralvalix.driver.data.network.response.InboxItemResponse
import com.ralvalix.driver.data.network.response.InboxResponse
import com.ralvalix.driver.data.source.db.UserInfoDB
import com.ralvalix.driver.data.source.remote.QUpSocketImpl
import com.ralvalix.driver.di.Injector
import org.json.JSONArray
import org.json.JSONObject

/**
 * The app's data as the screens use it, over the dispatch connection. Each request waits for the
 * driver to be signed in on the connection and throws a RefusedException when the server does not
 * answer with 200.
 */
class AppRepository(private val socket: QUpSocketImpl) {
    fun isLoggedIn(): Boolean = UserInfoDB.instance.hasUserId(Injector.get().database)

    fun currentUser(): UserInfo? = UserInfoDB.instance.getUserInfo(Injector.get().database)

    fun saveUser(user: UserInfo) {
        UserInfoDB.instance.saveUserInfo(Injector.get().database, user)
    }

    /** Uploads the device's push token (queries: deviceToken and the push service's flag). */
    suspend fun postDeviceToken(queries: JSONObject) {
        call("updateDeviceToken", queries, BaseResponse::class.java)
    }

    private suspend fun <T : BaseResponse> call(action: String, queries: JSONObject, type: Class<T>): T {
        socket.awaitSignedIn()
        val response = socket.request(action, queries, type)
        if (response.returnCode != 200) throw RefusedException(action, response.returnCode)
        return response
    }

    /** The server answered a request with a return code other than 200 (404: not found). */
    class RefusedException(action: String, val returnCode: Int) : IllegalStateException("$action answered $returnCode")

    suspend fun loadInbox(offset: Int, limit: Int): InboxResponse.Page =
        call("getInbox", JSONObject().put("offset", offset).put("limit", limit), InboxResponse::class.java).response!!

    suspend fun getInboxNotification(inboxId: String): InboxNotification =
        call("getInboxItem", JSONObject().put("inboxId", inboxId), InboxItemResponse::class.java).response!!

    suspend fun deleteInbox(inboxIds: List<String>) {
        call("deleteInbox", JSONObject().put("ids", JSONArray(inboxIds)), BaseResponse::class.java)
    }

    suspend fun markInboxRead(id: String) {
        call("readInbox", JSONObject().put("id", id), BaseResponse::class.java)
    }
}
