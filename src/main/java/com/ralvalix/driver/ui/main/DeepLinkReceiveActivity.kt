/*
 * Entry activity for incoming links. When the user is signed in, it rewrites a matching https link
 * into the driverapp:/ scheme, starts the intent built from it and finishes. Otherwise it opens
 * the launcher and finishes.
 */
package com.ralvalix.driver.ui.main

import android.content.Intent
import android.os.Bundle
import com.gojomalaysia.driver.R
import com.ralvalix.driver.AppActivity2
import com.ralvalix.driver.ui.launcher.LauncherActivity
import com.ralvalix.driver.util.buildIntentFromDeepLink

class DeepLinkReceiveActivity : AppActivity2<DeepLinkReceiveViewModel>() {
    override fun getLayoutResId(): Int = R.layout.deeplink_receive_act
    override fun viewModelClass(): Class<DeepLinkReceiveViewModel> = DeepLinkReceiveViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = viewModelOrNull()
        if (viewModel != null && viewModel.isSignedIn()) {
            intent?.dataString?.let { link ->
                if (link.isNotEmpty()) {
                    // Group 1 captures the host, at most one optional path segment and then the
                    // view model's deepLinkPath. For a path "trip", a link ending in "/x/trip/42"
                    // captures everything up to "/x/trip".
                    val urlPattern = Regex("^(https://driver\\.rides\\.example(?:/[^/]+)?/${viewModelOrNull()!!.deepLinkPath()}).*")
                    val dataPath = urlPattern.find(link)?.let { result ->
                        try {
                            result.groups[1]?.value
                        } catch (_: Throwable) {
                            null
                        }
                    }
                    if (dataPath != null) {
                        // Only the captured prefix is replaced, so "/42" in that example follows
                        // driverapp:/. If no intent can be built, nothing is started.
                        link.replace(dataPath, "driverapp:/").buildIntentFromDeepLink(this)?.let(::startActivity)
                    }
                }
            }
            // The activity finishes whether or not a link was handled, so it never stays on
            // screen.
            finish()
        } else {
            startActivity(Intent(applicationContext, LauncherActivity::class.java))
            finish()
        }
    }
}
