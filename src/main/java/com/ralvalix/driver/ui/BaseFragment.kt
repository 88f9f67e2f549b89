package com.ralvalix.driver.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.gojomalaysia.driver.databinding.Binding
import com.ralvalix.driver.di.Injector
import com.ralvalix.driver.util.AppLogger
import com.squareup.otto.Bus

/**
 * The base of the app's fragments: its view comes from inflateBinding, its view model is the class
 * named like it with ViewModel in place of Fragment, and it is registered on the app's bus while
 * it has its view, so that its @Subscribe methods receive events also while another screen covers
 * it.
 */
abstract class BaseFragment : Fragment() {
    abstract fun inflateBinding(inflater: LayoutInflater): Binding

    abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflateBinding(inflater).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBus().register(this)
        AppLogger.log(javaClass.simpleName, "layout: ${resources.getResourceEntryName(getLayoutId())}")
    }

    @Suppress("UNCHECKED_CAST")
    fun getViewModel(): ViewModel? {
        val type = try {
            Class.forName(javaClass.name.removeSuffix("Fragment") + "ViewModel") as Class<out ViewModel>
        } catch (e: ClassNotFoundException) {
            return null
        }
        return ViewModelProvider(this).get(type)
    }

    /** Makes the fragment's header the screen's action bar. */
    fun setupHeader(header: Toolbar) {
        (activity as? AppCompatActivity)?.setSupportActionBar(header)
    }

    fun getBus(): Bus = Injector.get().bus

    override fun onDestroyView() {
        getBus().unregister(this)
        super.onDestroyView()
    }
}
