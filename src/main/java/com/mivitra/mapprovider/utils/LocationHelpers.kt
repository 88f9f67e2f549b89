package com.mivitra.mapprovider.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.app.ActivityCompat
import com.google.android.gms.location.LocationRequest

/** The location request of the app: high accuracy, every ten seconds, at most every five. */
class LocationRequestProvider {
    companion object {
        fun createLocationRequest(): LocationRequest = LocationRequest.create()
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            .setInterval(10_000)
            .setFastestInterval(5_000)
    }
}

object PermissionHelper {
    fun shouldShowRationale(activity: Activity, permission: String): Boolean =
        ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)

    fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode)
    }
}

object WebViewHelper {
    /** Lets the page run its scripts and keep its storage, and opens its links in the view. */
    @SuppressLint("SetJavaScriptEnabled")
    fun configure(webView: WebView) {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
    }
}
