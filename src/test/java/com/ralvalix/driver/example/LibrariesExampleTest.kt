/*
 * Drives LibrariesExampleActivity under Robolectric and checks the Stripe and Guava results it
 * writes into its text views. open() stores a fleet publishable key before setting the activity
 * up. The tests then read the labels, click the WeChat Pay buttons and feed results back to the
 * activity through Robolectric shadows.
 */
package com.ralvalix.driver.example

import android.app.Activity
import android.widget.TextView
import com.gojomalaysia.driver.R
import com.ralvalix.driver.data.model.fleet.JobData
import com.ralvalix.driver.data.source.db.FleetInfoDB
import com.ralvalix.driver.di.Injector
import com.stripe.android.payments.wechatpay.WeChatPayAuthActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LibrariesExampleTest {
    /**
     * The fleet info must be saved before setupActivity, because the live-mode text shown on
     * screen depends on this key.
     */
    private fun open(publishableKey: String): LibrariesExampleActivity {
        FleetInfoDB.INSTANCE.saveFleetInfo(Injector.get().database, JobData().apply { publicKey = publishableKey })
        return Robolectric.setupActivity(LibrariesExampleActivity::class.java)
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun liveModeFollowsThePublishableKeyAndTheSheetStartsLoading() {
        // A pk_live key gives live mode true, and a pk_test key gives false.
        assertEquals("Live mode: true; the customer sheet starts on Loading", text(open("pk_live_51abc"), R.id.tvStripe))
        assertEquals("Live mode: false; the customer sheet starts on Loading", text(open("pk_test_51abc"), R.id.tvStripe))
    }

    @Test
    fun weChatPayStartsThroughALauncherAndThroughALegacyHost() {
        // The launcher button starts WeChatPayAuthActivity for a result with the modern client
        // secret. Feeding a cancelled result back is expected to write that secret into tvWeChat.
        val activity = open("pk_test_1")
        activity.findViewById<TextView>(R.id.btnWeChatLauncher).performClick()
        val launched = shadowOf(activity).nextStartedActivityForResult
        assertEquals(WeChatPayAuthActivity::class.java.name, launched.intent.component!!.className)
        assertEquals("pi_secret_modern", launched.intent.getStringExtra("client_secret"))
        shadowOf(activity).receiveResult(launched.intent, Activity.RESULT_CANCELED, launched.intent)
        assertEquals("WeChat Pay returned for pi_secret_modern", text(activity, R.id.tvWeChat))

        // The legacy button goes through a plain request code, WECHAT_REQUEST, and its result
        // reaches the screen in the same way.
        activity.findViewById<TextView>(R.id.btnWeChatLegacy).performClick()
        val legacy = shadowOf(activity).nextStartedActivityForResult
        assertEquals(LibrariesExampleActivity.WECHAT_REQUEST, legacy.requestCode)
        assertEquals("pi_secret_legacy", legacy.intent.getStringExtra("client_secret"))
        shadowOf(activity).receiveResult(legacy.intent, Activity.RESULT_CANCELED, legacy.intent)
        assertEquals("WeChat Pay returned for pi_secret_legacy", text(activity, R.id.tvWeChat))
    }

    @Test
    fun guavaWorksWithTheAppsCopiesLoaded() {
        // The view holds six lines, each produced by a different Guava collection or graph call.
        val lines = text(open("pk_test_1"), R.id.tvGuava).lines()
        assertEquals("rows: [Bike, Sedan, Van] {Bike={day=5}, Sedan={day=12}, Van={night=30}}", lines[0])
        assertEquals("network: [Depot, Shop, Home] adjacent to Shop: [Depot, Home]", lines[1])
        assertEquals("long trips: [ali=30, siti=25]", lines[2])
        assertEquals("north zones: [KL, PJ]", lines[3])
        assertEquals("stops: [A, B, C]", lines[4])
        assertEquals("fleet-1: [ali, siti]", lines[5])
        // Each listed Guava class must resolve to a file: URL under target/classes, not a jar:
        // URL. This means the class loader picks the project's own compiled copies.
        for (name in listOf("collect.BaseImmutableMultimap", "collect.FilteredMultimap", "collect.FilteredSetMultimap",
                "collect.RowSortedTable", "collect.SortedMultisetBridge", "graph.MutableNetwork")) {
            val source = javaClass.classLoader!!.getResource("com/google/common/${name.replace('.', '/')}.class").toString()
            assertTrue("$name from $source", source.startsWith("file:") && source.contains("target/classes/"))
        }
    }
}
