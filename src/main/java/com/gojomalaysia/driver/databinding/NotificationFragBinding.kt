/*
 * Wraps the notification_frag layout as a Binding, finding the toolbar, refresh layout, list,
 * empty-state text and two progress views by id once at construction.
 */
package com.gojomalaysia.driver.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.gojomalaysia.driver.R

/** The views of layout notification_frag. */
class NotificationFragBinding private constructor(override val root: View) : Binding {
    val header: Toolbar = root.findViewById(R.id.header)
    val swipeRefresh: SwipeRefreshLayout = root.findViewById(R.id.swipeRefresh)
    val rvNotification: RecyclerView = root.findViewById(R.id.rvNotification)
    val tvNoNotification: TextView = root.findViewById(R.id.tvNoNotification)
    /**
     * Both included progress views wrap their root in ProgressViewBinding, and a missing id fails
     * construction.
     */
    val progressLoading = ProgressViewBinding(root.findViewById(R.id.progressLoading))
    val progressLoadMore = ProgressViewBinding(root.findViewById(R.id.progressLoadMore))

    companion object {
        // With no parent given, LayoutInflater does not apply the root's layout_ attributes from
        // the XML.
        fun inflate(inflater: LayoutInflater) = NotificationFragBinding(inflater.inflate(R.layout.notification_frag, null, false))
    }
}

/** The views of layout progress_view, as included. */
class ProgressViewBinding(override val root: View) : Binding
