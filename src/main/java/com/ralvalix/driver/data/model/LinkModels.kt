package com.ralvalix.driver.data.model

import java.io.Serializable

/** A link that the app is asked to share, from a share link. */
data class ShareModel(val url: String?, val constVar: String?, val isShortLink: String?) : Serializable

/** An intercity route, from an intercity link. */
data class RouteModel(var routeId: String? = null, var routeNumber: Int = 1) : Serializable
