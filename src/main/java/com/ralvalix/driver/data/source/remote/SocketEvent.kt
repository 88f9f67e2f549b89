package com.ralvalix.driver.data.source.remote

/** Posted on the app's bus when something happens to the dispatch connection, such as RECONNECT. */
data class SocketEvent(val name: String)
