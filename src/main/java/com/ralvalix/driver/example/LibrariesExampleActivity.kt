/*
 * Shows three library demos on one screen: a Stripe customer sheet's live mode and first screen
 * derived from the fleet's stored key, two buttons that start WeChat Pay authentication in the two
 * starter styles, and lines of Guava collection results. Both WeChat routes end in
 * showWeChatResult. The launcher gets there through its callback, the legacy host through
 * onActivityResult keyed by WECHAT_REQUEST.
 */
package com.ralvalix.driver.example

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.gojomalaysia.driver.R
import com.google.common.collect.ArrayListMultimap
import com.google.common.collect.HashMultimap
import com.google.common.collect.ImmutableListMultimap
import com.google.common.collect.Multimaps
import com.google.common.collect.TreeBasedTable
import com.google.common.collect.TreeMultiset
import com.google.common.graph.NetworkBuilder
import com.ralvalix.driver.data.source.db.FleetInfoDB
import com.ralvalix.driver.di.Injector
import com.ralvalix.driver.ui.BaseActivity
import com.stripe.android.PaymentConfiguration
import com.stripe.android.customersheet.injection.CustomerSheetViewModelModule
import com.stripe.android.customersheet.injection.CustomerSheetViewModelModule_BackstackFactory
import com.stripe.android.customersheet.injection.CustomerSheetViewModelModule_IsLiveModeFactory
import com.stripe.android.payments.wechatpay.WeChatPayAuthContract
import com.stripe.android.payments.wechatpay.WeChatPayAuthStarter
import com.stripe.android.view.AuthActivityStarterHost

/**
 * Example of the Stripe and Guava classes of the app as their libraries' callers use them: the
 * customer sheet's live mode and first screen from the fleet's publishable key (through the
 * generated factories), WeChat Pay authentication through an activity-result launcher or a legacy
 * host, and Guava's tables, networks, filtered multimaps, sorted multisets and immutable multimaps.
 */
class LibrariesExampleActivity : BaseActivity() {
    /**
     * Registered while the activity is constructed, because activity-result launchers must be
     * registered before the activity starts.
     */
    private val wechatLauncher = registerForActivityResult(WeChatPayAuthContract()) { showWeChatResult(it) }

    private fun showWeChatResult(result: Bundle?) {
        // When the result is null or has no client_secret, null is formatted into the text.
        findViewById<TextView>(R.id.tvWeChat).text = getString(R.string.example_wechat_result, result?.getString("client_secret"))
    }

    /** The legacy host's result, which comes back under WECHAT_REQUEST. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results under other request codes are ignored. The extras Bundle is read the same way as
        // the launcher's result.
        if (requestCode == WECHAT_REQUEST) showWeChatResult(data?.extras)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.libraries_example_act)
        val key = FleetInfoDB.INSTANCE.getStaticKey(Injector.get().database, false) ?: ""
        val module = CustomerSheetViewModelModule()
        // The lambda is the Provider of PaymentConfiguration that the generated factory reads when
        // get() is called.
        val isLiveMode = CustomerSheetViewModelModule_IsLiveModeFactory.create(module) { PaymentConfiguration(key) }
        // The backstack factory takes the live-mode provider itself, and get() builds the sheet's
        // starting screen stack. The class name of its top entry is what gets shown.
        val backstack = CustomerSheetViewModelModule_BackstackFactory.create(module, isLiveMode).get()
        findViewById<TextView>(R.id.tvStripe).text =
            getString(R.string.example_stripe, isLiveMode.get().toString(), backstack.peek().javaClass.simpleName)
        findViewById<TextView>(R.id.btnWeChatLauncher).setOnClickListener {
            WeChatPayAuthStarter.Modern(wechatLauncher).start(WeChatPayAuthContract.Args("pi_secret_modern"))
        }
        findViewById<TextView>(R.id.btnWeChatLegacy).setOnClickListener {
            // The legacy host starts the activity for a result under WECHAT_REQUEST, so the answer
            // comes back through onActivityResult.
            WeChatPayAuthStarter.Legacy(AuthActivityStarterHost.create(this), WECHAT_REQUEST).start(WeChatPayAuthContract.Args("pi_secret_legacy"))
        }
        findViewById<TextView>(R.id.tvGuava).text = guavaLines().joinToString("\n")
    }

    private fun guavaLines(): List<String> {
        // TreeBasedTable sorts its row keys, so rowKeySet prints [Bike, Sedan, Van] whatever the
        // insertion order.
        val fares = TreeBasedTable.create<String, String, Int>().apply {
            put("Van", "night", 30); put("Bike", "day", 5); put("Sedan", "day", 12)
        }
        val network = NetworkBuilder.directed().build<String, String>().apply {
            addEdge("Depot", "Shop", "route-1"); addEdge("Shop", "Home", "route-2"); addNode("Spare")
            // Spare is removed right after it is added, so nodes() lists only Depot, Shop and
            // Home. adjacentNodes("Shop") counts edges in both directions and gives Depot and
            // Home.
            removeNode("Spare")
        }
        // Filtering on value > 20 drops ali=10 and keeps ali=30 and siti=25.
        val trips = ArrayListMultimap.create<String, Int>().apply { put("ali", 10); put("ali", 30); put("siti", 25) }
        // The keys of the north entries are KL and PJ; HashMultimap keeps at most one copy of each
        // key-value pair.
        val zones = HashMultimap.create<String, String>().apply { put("KL", "north"); put("KL", "south"); put("PJ", "north") }
        // elementSet holds each distinct element once, in sorted order, so [A, B, C] is printed
        // even though A was added twice.
        val stops = TreeMultiset.create(listOf("C", "A", "B", "A"))
        // ImmutableListMultimap keeps insertion order, so get("fleet-1") gives [ali, siti].
        val drivers = ImmutableListMultimap.of("fleet-1", "ali", "fleet-1", "siti", "fleet-2", "wong")
        return listOf(
            "rows: ${fares.rowKeySet()} ${fares.rowMap()}",
            "network: ${network.nodes()} adjacent to Shop: ${network.adjacentNodes("Shop")}",
            "long trips: ${Multimaps.filterEntries(trips) { it!!.value > 20 }.entries()}",
            "north zones: ${Multimaps.filterEntries(zones) { it!!.value == "north" }.keySet()}",
            "stops: ${stops.elementSet()}",
            "fleet-1: ${drivers.get("fleet-1")}"
        )
    }

    companion object {
        /**
         * Request code that routes the legacy host's result to onActivityResult.
         */
        const val WECHAT_REQUEST = 4001
    }
}
