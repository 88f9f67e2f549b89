package com.ralvalix.driver.ui.main

import androidx.lifecycle.ViewModel
import com.gojomalaysia.driver.R
import com.ralvalix.driver.data.source.db.UserInfoDB
import com.ralvalix.driver.di.Injector

class DeepLinkReceiveViewModel : ViewModel() {
    fun isSignedIn(): Boolean = UserInfoDB.instance.hasUserId(Injector.get().database)

    /** The path segment after which the app's https links name their screen. */
    fun deepLinkPath(): String = Injector.get().app.getString(R.string.deep_link_path)
}
