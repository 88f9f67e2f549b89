package com.ralvalix.driver.data.model

import java.io.Serializable

/** An entry of the driver's inbox: inboxId names the entry, id the notification it holds. */
class InboxNotification(
    var inboxId: String? = null,
    var id: String? = null,
    var title: String? = null,
    var body: String? = null,
    var createdDate: String? = null,
    var isRead: Boolean = false
) : Serializable {
    override fun equals(other: Any?): Boolean = other is InboxNotification && other.inboxId == inboxId

    override fun hashCode(): Int = inboxId?.hashCode() ?: 0
}

/** The inbox's unread-badge count changed. */
data class NotificationCountEvent(val count: Int)

/** The notification opened from the inbox was deleted. */
class NotificationDeletedEvent

/** A new message reached the inbox. */
data class NewInboxEvent(val notification: InboxNotification)
