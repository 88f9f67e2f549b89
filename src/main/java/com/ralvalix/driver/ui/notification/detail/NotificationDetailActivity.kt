/*
 * Shows one inbox notification and deletes it on request. onCreate either shows the
 * InboxNotification passed in the extras at once, or fetches it by the inboxId extra within scope.
 * show() stores it in notification, which delete() reads, so the delete button does nothing until
 * a notification has been shown. A successful delete posts NotificationDeletedEvent on the bus and
 * closes the screen. onDestroy cancels scope and with it any coroutines started in it.
 */
package com.ralvalix.driver.ui.notification.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.gojomalaysia.driver.R
import com.ralvalix.driver.data.model.InboxNotification
import com.ralvalix.driver.data.model.NotificationDeletedEvent
import com.ralvalix.driver.data.source.AppRepository
import com.ralvalix.driver.di.Injector
import com.ralvalix.driver.util.launchResourceFetch
import com.ralvalix.driver.util.mainDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * One notification of the inbox: the one handed over, or the one of the "inboxId" extra (as the
 * inbox link gives it), fetched from the server, or a notice that the server has no such entry.
 * Deleting it deletes it on the server and tells the inbox.
 */
class NotificationDetailActivity : AppCompatActivity() {
    /**
     * SupervisorJob keeps one failed fetch from cancelling the scope, so a failed load does not
     * block a later delete.
     */
    private val scope = CoroutineScope(SupervisorJob() + mainDispatcher)
    private var notification: InboxNotification? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.notification_detail_act)
        val given = intent.getSerializableExtra(EXTRA_NOTIFICATION) as? InboxNotification
        if (given != null) {
            show(given)
        } else {
            // A missing extra becomes an empty id, and the fetch is still sent with it.
            val inboxId = intent.getStringExtra(EXTRA_INBOX_ID).orEmpty()
            // Only a RefusedException with return code 404 shows notification_not_found; every
            // other failure, other refusals included, shows no_connection_try_again.
            launchResourceFetch(scope, fetch = { Injector.get().repository.getInboxNotification(inboxId) },
                success = { show(it as InboxNotification) },
                error = {
                    val notFound = (it as? AppRepository.RefusedException)?.returnCode == 404
                    findViewById<TextView>(R.id.tvBody).setText(if (notFound) R.string.notification_not_found else R.string.no_connection_try_again)
                })
        }
        // Set at once, before any fetch ends; until then delete() returns early, because
        // notification or its inboxId is null.
        findViewById<TextView>(R.id.btnDelete).setOnClickListener { delete() }
    }

    private fun show(notification: InboxNotification) {
        this.notification = notification
        findViewById<TextView>(R.id.tvTitle).text = notification.title
        findViewById<TextView>(R.id.tvBody).text = notification.body
    }

    private fun delete() {
        val inboxId = notification?.inboxId ?: return
        // On failure the body is replaced by the retry message while notification is kept, so
        // pressing delete again retries the same id.
        launchResourceFetch(scope, fetch = { Injector.get().repository.deleteInbox(listOf(inboxId)) },
            success = {
                Injector.get().bus.post(NotificationDeletedEvent())
                finish()
            },
            error = { findViewById<TextView>(R.id.tvBody).setText(R.string.no_connection_try_again) })
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_NOTIFICATION = "notification"
        private const val EXTRA_INBOX_ID = "inboxId"

        /**
         * Carries the whole notification as well as its inboxId, so onCreate takes the path that
         * shows it without a fetch.
         */
        fun newIntent(context: Context, notification: InboxNotification): Intent =
            Intent(context, NotificationDetailActivity::class.java)
                .putExtra(EXTRA_NOTIFICATION, notification)
                .putExtra(EXTRA_INBOX_ID, notification.inboxId)
    }
}
