package com.ralvalix.driver

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ralvalix.driver.util.AppLogger

/**
 * The base of the app's screens: onCreate sets the layout that getLayoutResId gives, into whose
 * contentFrame the subclasses then put their fragment, and reports the screen's fragment class to
 * the log. A screen with a view model names its class in viewModelClass. A new intent becomes the
 * screen's intent, so that the fragments that read it show what it gives.
 */
abstract class AppActivity2<VM : ViewModel> : AppCompatActivity() {
    abstract fun getLayoutResId(): Int

    open fun getFragmentClass(): Class<*>? = null

    open fun viewModelClass(): Class<VM>? = null

    fun viewModelOrNull(): VM? = viewModelClass()?.let { ViewModelProvider(this).get(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutResId())
        AppLogger.log(javaClass.simpleName, "screen: ${getFragmentClass()?.simpleName}")
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }
}
