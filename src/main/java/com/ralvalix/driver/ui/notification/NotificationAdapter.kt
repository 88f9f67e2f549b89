/*
 * Binds rows from two lists that callers replace whole: items, the rows, and selected, the rows to
 * highlight. setItems and setSelectedItems copy their argument and redraw every row. Times go
 * through DateUtils.parseDate, then a pattern fixed at construction.
 */
package com.ralvalix.driver.ui.notification

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gojomalaysia.driver.R
import com.ralvalix.driver.data.model.InboxNotification
import com.ralvalix.driver.util.DateUtils
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The inbox's rows: each notification's title (bold while unread), text and time (in 24-hour
 * form or not), on a highlighted background while selected.
 */
class NotificationAdapter(format24Hour: Boolean) : RecyclerView.Adapter<NotificationAdapter.Holder>() {
    /**
     * Locale.US keeps the AM/PM marker in English: 14:05 on 3 March reads 03/03 14:05 in 24-hour
     * form, otherwise 03/03 2:05 PM.
     */
    private val timeFormat = SimpleDateFormat(if (format24Hour) "dd/MM HH:mm" else "dd/MM h:mm a", Locale.US)
    private var items: List<InboxNotification> = ArrayList()
    private var selected: List<InboxNotification> = ArrayList()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tvTitle)
        val body: TextView = view.findViewById(R.id.tvBody)
        val time: TextView = view.findViewById(R.id.tvTime)
    }

    fun setItems(items: List<InboxNotification>) {
        this.items = ArrayList(items)
        notifyDataSetChanged()
    }

    fun setSelectedItems(selected: List<InboxNotification>) {
        this.selected = ArrayList(selected)
        notifyDataSetChanged()
    }

    fun removeItem(item: InboxNotification) {
        // Drops the first element equal to item; nothing is notified, so the list keeps showing
        // the old rows until the caller notifies.
        items = items - item
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.notification_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        holder.title.setTypeface(null, if (item.isRead) Typeface.NORMAL else Typeface.BOLD)
        holder.body.text = item.body
        // A null date clears the time; an unparsable one shows the epoch, which parseDate returns
        // in that case.
        holder.time.text = item.createdDate?.let { timeFormat.format(DateUtils.parseDate(it)) }
        // Membership is tested with equals(), so an equal copy in selected also highlights the
        // row.
        holder.itemView.isSelected = item in selected
        holder.itemView.setBackgroundResource(if (item in selected) R.color.selectedRow else android.R.color.transparent)
    }
}
