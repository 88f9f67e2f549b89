/*
 * Shows the driver's inbox as a paged list, requesting pages of pageSize items from the view model
 * as the user scrolls to the bottom, and lets a long press start a multi-select mode whose delete
 * action removes rows. Every observed result goes through showNotifications, which replaces the
 * list or appends to it depending on loadingMore, so loadingMore and offset are the state that
 * ties scrolling, refresh and results together. Bus events remove the last opened item or prepend
 * a new one. Each result is also kept as JSON, and onViewCreated rebuilds the list from the saved
 * state's "data" and "start" entries.
 */
package com.ralvalix.driver.ui.notification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gojomalaysia.driver.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralvalix.driver.ui.notification.detail.NotificationDetailActivity
import com.ralvalix.driver.util.hideView
import com.ralvalix.driver.util.showView
import com.squareup.otto.Subscribe
import javax.inject.Inject
import com.ralvalix.driver.ui.BaseFragment
import com.gojomalaysia.driver.databinding.Binding
import com.ralvalix.driver.data.model.InboxNotification
import com.ralvalix.driver.data.model.NewInboxEvent
import com.ralvalix.driver.data.model.NotificationCountEvent
import com.ralvalix.driver.data.model.NotificationDeletedEvent
import com.gojomalaysia.driver.databinding.NotificationFragBinding
import com.ralvalix.driver.ui.RecyclerItemClickListener

class NotificationFragment @Inject constructor() : BaseFragment(),
    RecyclerItemClickListener.OnItemClickListener {

    companion object {}

    lateinit var binding: NotificationFragBinding
    private var adapter: NotificationAdapter? = null
    /**
     * Set when the user starts dragging. It tells showNotifications to append the next result
     * instead of replacing the list, and is cleared once a page arrives.
     */
    var loadingMore = false
    /**
     * Start index of the next page request; it advances by pageSize per page and goes back to 0 on
     * refresh.
     */
    var offset = 0
    var selectionMode = false
    /**
     * Set when a page comes back shorter than pageSize or empty.
     */
    var endReached = false
    var clickedNotification: InboxNotification? = null
    private var savedJson: String? = null
    private var deleteMenuItem: MenuItem? = null
    /**
     * Rows removed by the last deleteSelected call; postBadgeCount subtracts it from the count it
     * posts.
     */
    private var deletedCount = 0
    private val pageSize = 20

    private var notifications = ArrayList<InboxNotification>()
    private var selectedItems = ArrayList<InboxNotification>()
    override fun inflateBinding(inflater: LayoutInflater): Binding {
        binding = NotificationFragBinding.inflate(inflater)
        return binding
    }

    override fun getLayoutId(): Int {
        return R.layout.notification_frag
    }

    private fun setupRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(context)
        val notificationManager = (getViewModel() as NotificationViewModel).getAdapterFlag()
        adapter =
            NotificationAdapter(notificationManager)
        binding.rvNotification.adapter = adapter
        binding.rvNotification.layoutManager = linearLayoutManager
        // Routes taps and long presses on rows to onItemClick and onItemLongClick below.
        binding.rvNotification.addOnItemTouchListener(
            RecyclerItemClickListener(binding.rvNotification.context, this, binding.rvNotification)
        )
        binding.rvNotification.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Drags during a pull to refresh leave it off, so the refreshed page replaces the list
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && !binding.swipeRefresh.isRefreshing)
                    loadingMore = true
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val visibleItemCount = linearLayoutManager.childCount
                val totalItemCount = linearLayoutManager.itemCount
                val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
                if (loadingMore) {
                    // True when the last row is visible. For example, 20 items, 8 visible rows and
                    // a first visible position of 12 give 20 == 8 + 12.
                    if (totalItemCount == visibleItemCount + firstVisibleItemPosition) {
                        // Request the next page only when the last loaded page was full
                        if (adapter?.itemCount == offset + pageSize) {
                            // With offset 0 and 20 rows loaded, the next request starts at 20. If
                            // only 35 rows were loaded, 35 is not 40, so no further page is
                            // requested.
                            offset += pageSize
                            fetchNotifications()
                        }
                    }
                }
            }
        })
    }

    /**
     * Resets paging with loadingMore false, so the coming result replaces the list rather than
     * being appended.
     */
    private fun onRefresh() {
        hideView(binding.progressLoading.root)
        hideView(binding.progressLoadMore.root)
        endReached = false
        offset = 0
        loadingMore = false
        selectionMode = false
        // The !! requires onCreateOptionsMenu to have run before a pull to refresh.
        deleteMenuItem!!.isVisible = false
        binding.swipeRefresh.setColorSchemeResources(R.color.colorPrimary)
        (getViewModel() as NotificationViewModel?)?.loadNotifications(
            offset, pageSize
        )
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.action_delete, menu)
        deleteMenuItem = menu.findItem(R.id.actionDelete)
        deleteMenuItem?.isVisible = false
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.actionDelete -> {
                deleteSelected()
                return true
            }
        }
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needed so onCreateOptionsMenu runs and deleteMenuItem is set.
        setHasOptionsMenu(true)
        setupHeader(binding.header)
        setupRecyclerView()
        binding.swipeRefresh.setOnRefreshListener { onRefresh() }
        (getViewModel() as NotificationViewModel)
            .getNotifications().observe(viewLifecycleOwner) {
                // A null value is treated as a failed load and shows the no-connection message
                // instead of the list. A failed next page is asked for again on the next scroll.
                if (it == null) {
                    if (loadingMore && offset > 0) offset -= pageSize
                    loadingMore = false
                    // Hides both spinners and ends the refresh, and returns at the null data.
                    showNotifications(it)
                    hideView(binding.progressLoading.root)
                    binding.tvNoNotification.text = getString(R.string.no_connection_try_again)
                    binding.tvNoNotification.showView()
                } else {
                    showNotifications(it)
                }
            }
        if (savedInstanceState != null) {
            // Cleared so the next observed result replaces the restored list instead of being
            // appended to it.
            loadingMore = false
            savedJson = savedInstanceState.getString("data")
            offset = savedInstanceState.getInt("start")
            savedJson?.let { json ->
                if (json.isNotEmpty()) {
                    val type = object : TypeToken<List<InboxNotification>>() {}.type
                    val savedNotifications =
                        Gson().fromJson<List<InboxNotification>>(json, type)
                    notifications.clear()
                    notifications.addAll(savedNotifications)
                    (binding.rvNotification.adapter as NotificationAdapter).setItems(notifications)
                    binding.rvNotification.adapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("data", Gson().toJson(notifications))
        outState.putInt("start", offset)
    }

    /**
     * Removes each selected item from the adapter and the backing list and collects their inboxIds
     * for one delete request. The !! throws if a selected item has no inboxId.
     */
    private fun deleteSelected() {
        selectionMode = false
        deletedCount = 0
        val ids = ArrayList<String>()
        for (item in selectedItems) {
            adapter?.removeItem(item)
            notifications.remove(item)
            val id = item.inboxId!!
            ids.add(id)
            deletedCount++
        }
        // The server's later rows move up by as many, and offset follows them
        offset -= deletedCount
        adapter?.notifyDataSetChanged()
        selectedItems.clear()
        (getViewModel() as NotificationViewModel?)?.deleteNotifications(
            ids
        )
        // Posts the view model's count minus deletedCount; for example, 12 with 3 deleted posts 9.
        postBadgeCount((getViewModel() as NotificationViewModel).getNotificationCount())
        deleteMenuItem?.isVisible = false
    }

    private fun showNotifications(data: List<InboxNotification>?) {
        hideView(binding.progressLoading.root)
        hideView(binding.progressLoadMore.root)
        // Stored before the null check so the latest result, even an absent one, is what gets kept
        // as JSON.
        savedJson = Gson().toJson(data)
        binding.swipeRefresh.isRefreshing = false
        if (data == null) {
            return
        }
        if (data.isNotEmpty()) {
            // A short page, such as 7 of 20, means there is nothing further to load.
            if (data.size < pageSize) {
                endReached = true
            }
            if (!loadingMore) {
                // A fresh load may reorder rows, so the old selection is dropped along with the
                // old list.
                selectedItems.clear()
                notifications.clear()
                notifications.addAll(data)
            } else {
                notifications.addAll(data)
                loadingMore = false
            }
            (binding.rvNotification.adapter as NotificationAdapter).setItems(notifications)
            (binding.rvNotification.adapter as NotificationAdapter).setSelectedItems(selectedItems)
            binding.rvNotification.adapter!!.notifyDataSetChanged()
            hideView(binding.tvNoNotification)
        } else {
            // An empty page while loading more only marks the end; the rows already shown stay,
            // and no empty message appears.
            if (loadingMore) {
                loadingMore = false
                endReached = true
                hideView(binding.tvNoNotification)
            } else {
                notifications.clear()
                (binding.rvNotification.adapter as NotificationAdapter).setItems(notifications)
                binding.tvNoNotification.showView()
            }
        }
    }

    private fun fetchNotifications() {
        hideView(binding.tvNoNotification)
        binding.progressLoadMore.root.showView()
        (getViewModel() as NotificationViewModel?)?.loadNotifications(
            offset, pageSize
        )
    }

    /**
     * The position indexes notifications, so that list must stay in the same order as the
     * adapter's rows.
     */
    private fun toggleSelection(position: Int) {
        val item = notifications[position]
        if (selectedItems.contains(item)) {
            selectedItems.remove(item)
        } else {
            selectedItems.add(item)
        }
        (binding.rvNotification.adapter as? NotificationAdapter)?.setSelectedItems(selectedItems)
        // Both follow the selection size, so deselecting the last item leaves selection mode and
        // hides the delete action.
        deleteMenuItem?.isVisible = selectedItems.size > 0
        selectionMode = selectedItems.size > 0
    }

    override fun onItemClick(view: View, position: Int) {
        // A position of -1 means no row was hit, so the tap is ignored.
        if (position != -1) {
            if (selectionMode) {
                toggleSelection(position)
            } else {
                val notification = notifications[position]
                clickedNotification = notification
                openDetail(notification)
                // The item is marked read locally and only its row is redrawn. markAsRead is given
                // the notification's id, not its inboxId.
                notification.isRead = true
                binding.rvNotification.adapter?.notifyItemChanged(position)
                markAsRead(
                    notification.id
                )
            }
        }
    }

    /**
     * A long press outside selection mode starts from an empty selection and then toggles the
     * pressed row. Inside selection mode it only toggles.
     */
    override fun onItemLongClick(view: View?, position: Int) {
        if (position != -1) {
            deleteMenuItem?.isVisible = true
            if (!selectionMode) {
                selectedItems.clear()
                selectionMode = true
            }
            toggleSelection(position)
        }
    }

    private fun postBadgeCount(count: Int) {
        getBus().post(NotificationCountEvent(count - deletedCount))
        // Shows the empty message when a delete has emptied the list.
        if (notifications.size == 0) {
            binding.tvNoNotification.showView()
        }
    }

    private fun openDetail(notification: InboxNotification) {
        val activity = activity
        // The detail screen is started only while the fragment is attached to an activity.
        if (activity != null) {
            activity.startActivity(
                NotificationDetailActivity.newIntent(
                    requireContext(),
                    notification
                )
            )
        }
    }

    @Subscribe
    fun onNotificationDeleted(deleteEvent: NotificationDeletedEvent) {
        // Removes the notification last opened from the list, so the event is taken to refer to
        // the one opened from this list.
        clickedNotification?.let { notification ->
            if (notifications.remove(notification)) offset--
            adapter?.removeItem(notification)
            adapter?.notifyDataSetChanged()
        }
        if (notifications.size == 0) {
            binding.tvNoNotification.showView()
        }
    }

    @Subscribe
    fun onNewInbox(newInbox: NewInboxEvent) {
        val indexOfItem = notifications.indexOf(newInbox.notification)
        // indexOf compares with equals, so a notification equal to one already listed is not added
        // again. A new one goes to the top.
        if (indexOfItem == -1) {
            notifications.add(0, newInbox.notification)
            offset++
        }
        // Gives the adapter the updated list, but no notify call follows here.
        adapter?.setItems(notifications)
        hideView(binding.tvNoNotification)
    }
}
