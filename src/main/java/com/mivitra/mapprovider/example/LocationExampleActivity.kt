package com.mivitra.mapprovider.example

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.os.Bundle
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.gojomalaysia.driver.R
import com.mivitra.mapprovider.utils.LocationUtils
import com.ralvalix.driver.ui.BaseActivity

/**
 * Example of the map-provider module as an app uses it: it ensures the location settings for the
 * required mode (13: the GPS on) and then shows each location that LocationUpdatesBroadcastReceiver
 * passes on as a local broadcast.
 */
class LocationExampleActivity : BaseActivity() {
    private lateinit var status: TextView

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val location = intent.getParcelableExtra<Location>("com.ralvalix.apps.location") ?: return
            status.text = getString(R.string.example_location, location.latitude, location.longitude)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.location_example_act)
        status = findViewById(R.id.tvStatus)
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, IntentFilter("com.ralvalix.apps.broadcast"))
        LocationUtils.ensureLocationSettings(this, 1, 13) { status.setText(R.string.example_settings_ready) }
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        super.onDestroy()
    }
}
