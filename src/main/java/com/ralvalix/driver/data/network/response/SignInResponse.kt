package com.ralvalix.driver.data.network.response

import com.google.gson.annotations.JsonAdapter

/** The dispatch server's answer to a sign-in: its return code and, on success, the payload. */
class SignInResponse : BaseResponse() {
    var message: String? = null

    @JsonAdapter(UserInfoResponse.UserInfoAdapter::class)
    var response: UserInfoResponse? = null

    val isSuccess: Boolean get() = returnCode == 200 && response != null

    fun interface Listener {
        fun onSignIn(response: SignInResponse)
    }
}
