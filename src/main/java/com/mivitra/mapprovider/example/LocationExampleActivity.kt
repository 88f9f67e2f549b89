package com.mivitra.mapprovider.example

import android.Manifest
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.gojomalaysia.driver.R
import com.google.android.gms.location.LocationServices
import com.mivitra.mapprovider.map.LocationUpdatesBroadcastReceiver
import com.mivitra.mapprovider.utils.LocationRequestProvider
import com.mivitra.mapprovider.utils.LocationUtils
import com.ralvalix.driver.ui.BaseActivity

/**
 * Example of the map-provider module as an app uses it: it ensures the location settings for the
 * required mode (13: the GPS on), again on each return until they are ready, then asks for fine
 * location. Granted, it requests updates from the fused location provider for
 * LocationUpdatesBroadcastReceiver and shows each location that the receiver passes on as a local
 * broadcast; refused, it shows the module's FinishDialog.
 */
class LocationExampleActivity : BaseActivity() {
    private lateinit var status: TextView
    private var ready = false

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
    }

    override fun onResume() {
        super.onResume()
        if (ready) return
        LocationUtils.ensureLocationSettings(this, 1, 13) {
            ready = true
            status.setText(R.string.example_settings_ready)
            LocationUtils.requestLocationPermission(this, PERMISSION_REQUEST, Manifest.permission.ACCESS_FINE_LOCATION, true)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != PERMISSION_REQUEST) return
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            requestUpdates()
        } else {
            LocationUtils.FinishDialog.newInstance(true).show(supportFragmentManager, "finishDialog")
        }
    }

    @SuppressLint("MissingPermission")
    private fun requestUpdates() {
        val intent = Intent(this, LocationUpdatesBroadcastReceiver::class.java).setAction("location.update.action.PROCESS_UPDATES")
        val updates = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
        LocationServices.getFusedLocationProviderClient(this)
            .requestLocationUpdates(LocationRequestProvider.createLocationRequest(), updates)
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        super.onDestroy()
    }

    companion object {
        const val PERMISSION_REQUEST = 34
    }
}
