package com.ralvalix.driver.data.network.response

/** What every server answer carries: its return code (200 for success). */
open class BaseResponse {
    var returnCode: Int = 0
}
