package com.ralvalix.driver.ui.notification

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import com.ralvalix.driver.data.model.InboxNotification
import com.ralvalix.driver.data.network.response.InboxResponse
import com.ralvalix.driver.data.source.db.FleetInfoDB
import com.ralvalix.driver.di.Injector
import com.ralvalix.driver.util.defaultScope
import com.ralvalix.driver.util.fetchSafely
import com.ralvalix.driver.util.launchResourceFetch
import com.ralvalix.driver.util.mainDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The inbox's data: pages of notifications from the server, each delivered once to the screen (a
 * null page means the load failed), starting with the first page.
 */
class NotificationViewModel : ViewModel() {
    private val repository = Injector.get().repository
    private val scope = CoroutineScope(SupervisorJob() + mainDispatcher)
    private val notifications = OnceLiveData<List<InboxNotification>?>()
    private var count = 0

    init {
        loadNotifications(0, FIRST_PAGE_SIZE)
    }

    /** Whether the rows show their time in 24-hour form, as the fleet sets it. */
    fun getAdapterFlag(): Boolean = FleetInfoDB.INSTANCE.isFormat24Hour(Injector.get().database)

    fun getNotifications(): LiveData<List<InboxNotification>?> = notifications

    /** The inbox's size on the server at the last load. */
    fun getNotificationCount(): Int = count

    fun loadNotifications(offset: Int, pageSize: Int) {
        launchResourceFetch(scope, fetch = { repository.loadInbox(offset, pageSize) },
            success = { page ->
                page as InboxResponse.Page
                count = page.total
                notifications.value = page.list.orEmpty()
            },
            error = { notifications.value = null })
    }

    fun deleteNotifications(ids: List<String>) {
        launchResourceFetch(scope, fetch = { repository.deleteInbox(ids) })
    }

    override fun onCleared() {
        scope.cancel()
    }

    /** A LiveData that gives each value to its observer once, not again after the screen is made anew. */
    private class OnceLiveData<T> : MutableLiveData<T>() {
        private var pending = false

        override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
            super.observe(owner) { value ->
                if (pending) {
                    pending = false
                    observer.onChanged(value)
                }
            }
        }

        override fun setValue(value: T) {
            pending = true
            super.setValue(value)
        }
    }

    companion object {
        const val FIRST_PAGE_SIZE = 20
    }
}

/** Marks the notification read on the server, in the background; a failure is only logged. */
fun markAsRead(id: String?) {
    if (id == null) return
    CoroutineScope(defaultScope).launch { fetchSafely { Injector.get().repository.markInboxRead(id) } }
}
