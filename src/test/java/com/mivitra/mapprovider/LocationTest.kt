/*
 * Exercises the location helpers and the location example activity under Robolectric, switching
 * the shadow LocationManager's GPS and network providers to steer each path. The pure helpers are
 * checked with hand-built fixes: the mode number for each provider combination, and whether a new
 * fix replaces the current best. The activity tests follow its flow from the settings check,
 * through the permission request, to a location update delivered by broadcast and shown in its
 * status text; they also cover the refusal and out-of-date Play services branches. The settings
 * and advice screens, the updates receiver's local rebroadcast and the booking location's address
 * and country rules are tested separately.
 */
package com.mivitra.mapprovider

import android.Manifest
import android.app.Activity
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.gojomalaysia.driver.R
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.LocationResult
import com.mivitra.mapprovider.example.LocationExampleActivity
import com.mivitra.mapprovider.map.LocationUpdatesBroadcastReceiver
import com.mivitra.mapprovider.model.BookingLocation
import com.mivitra.mapprovider.utils.LocationUtils
import com.ralvalix.driver.ui.main.more.profile.ProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LocationTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Turns the two providers on or off on the shadow LocationManager. Tests call this before the
     * code under test reads provider state.
     */
    private fun providers(gps: Boolean, network: Boolean) {
        val manager = shadowOf(app.getSystemService(LocationManager::class.java))
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, gps)
        manager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, network)
    }

    /**
     * Builds a fix with the given time in ms, accuracy in metres and latitude, always at longitude
     * 101.0.
     */
    private fun fix(time: Long, accuracy: Float, lat: Double, provider: String = "gps") =
        Location(provider).apply { this.time = time; this.accuracy = accuracy; latitude = lat; longitude = 101.0 }

    @Test
    fun locationModeAndBetterFix() {
        // Expected modes: both providers give 1, network only 2, GPS only 3, and none 0.
        providers(true, true); assertEquals(1, LocationUtils.getLocationMode(app))
        providers(false, true); assertEquals(2, LocationUtils.getLocationMode(app))
        providers(true, false); assertEquals(3, LocationUtils.getLocationMode(app))
        providers(false, false); assertEquals(0, LocationUtils.getLocationMode(app))
        val best = fix(100_000, 10f, 3.0)
        // With no current fix, any new fix counts as better.
        assertTrue(LocationUtils.isBetterLocation(best, null))
        // A fix 30 s newer wins even though its accuracy worsens from 10 m to 30 m.
        assertTrue(LocationUtils.isBetterLocation(fix(130_000, 30f, 3.01), best))
        // A fix 30 s older loses even though it is more accurate at 5 m.
        assertFalse(LocationUtils.isBetterLocation(fix(70_000, 5f, 3.01), best))
        // A fix only 10 s older wins because it is more accurate, 5 m against 10 m.
        assertTrue(LocationUtils.isBetterLocation(fix(90_000, 5f, 3.0), best))
        // A fix 10 s newer loses because it is much less accurate, at 50 m, and comes from a
        // different provider.
        assertFalse(LocationUtils.isBetterLocation(fix(110_000, 50f, 3.0, "network"), best))
    }

    /**
     * Reads the example activity's status label, which is what the activity tests compare.
     */
    private fun status(activity: Activity) = activity.findViewById<TextView>(R.id.tvStatus).text.toString()

    @Test
    fun ensureSettingsCallsTheListenerOrOpensTheSettingsScreen() {
        val example = Robolectric.buildActivity(LocationExampleActivity::class.java)
        providers(true, true)
        // With both providers on, setup reaches the ready text without starting another screen.
        val ready = example.setup().get()
        assertEquals(app.getString(R.string.example_settings_ready), status(ready))

        providers(false, true)
        // With GPS off, the activity shows its waiting text and starts the settings screen
        // instead.
        val waiting = Robolectric.buildActivity(LocationExampleActivity::class.java).setup()
        assertEquals(app.getString(R.string.example_waiting), status(waiting.get()))
        val settings = shadowOf(waiting.get()).nextStartedActivity
        assertEquals(LocationUtils.SettingActivity::class.java.name, settings.component!!.className)
        // The test expects the required mode passed to the settings screen to be 13.
        assertEquals(13, settings.getIntExtra("requiredMode", 0))
        providers(true, false)
        // After the providers change, the activity is taken back through resume and then reports
        // ready.
        waiting.pause().stop().restart().resume()
        assertEquals(app.getString(R.string.example_settings_ready), status(waiting.get()))
    }

    /** Play services that answer that they are out of date. */
    @Implements(GoogleApiAvailability::class)
    class OutOfDatePlayServices {
        /**
         * While this shadow is active, Robolectric routes availability checks to this method, so
         * the example sees an update-required result.
         */
        @Implementation
        fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
    }

    @Test
    @Config(shadows = [OutOfDatePlayServices::class])
    fun outOfDatePlayServicesShowGooglesDialog() {
        providers(true, true)
        val example = Robolectric.setupActivity(LocationExampleActivity::class.java)
        // Idling lets the fragment transaction that adds the error dialog commit.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(example.supportFragmentManager.findFragmentByTag("errorDialog") is LocationUtils.ErrorDialog)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // The status stays at waiting while the dialog is up.
        assertEquals(app.getString(R.string.example_waiting), status(example))
    }

    @Test
    fun exampleRequestsUpdatesOnceGrantedAndShowsTheFinishNoticeWhenRefused() {
        providers(true, true)
        val example = Robolectric.setupActivity(LocationExampleActivity::class.java)
        // Setup alone makes the activity request the permissions, because both providers are on.
        val asked = shadowOf(example).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), asked.requestedPermissions.toList())
        // The shadow app is granted the permissions first, so any later permission check by the
        // activity agrees with the result delivered on the next line.
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        val granted = PackageManager.PERMISSION_GRANTED
        example.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(granted, granted))
        // The fused provider delivers nothing here: a broadcast through the requested PendingIntent stands in for it.
        val updates = PendingIntent.getBroadcast(app, 0, Intent(app, LocationUpdatesBroadcastReceiver::class.java)
            .setAction("location.update.action.PROCESS_UPDATES"), PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE)
        val result = LocationResult.create(listOf(fix(1, 5f, 3.1)))
        // The !! fails if the lookup found nothing. FLAG_NO_CREATE only returns a PendingIntent
        // that already exists with the same action, component and request code 0, which shows the
        // activity requested updates with exactly this intent. The result travels under the extra
        // key the Play services location API uses.
        updates!!.send(app, 0, Intent().putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT", result))
        shadowOf(Looper.getMainLooper()).idle()
        // Idling delivers the local broadcast; the status then shows latitude 3.1 and the fixed
        // longitude 101.0.
        assertEquals(app.getString(R.string.example_location, 3.1, 101.0), status(example))

        val refused = Robolectric.setupActivity(LocationExampleActivity::class.java)
        val denied = PackageManager.PERMISSION_DENIED
        // A second activity receives a denial for both permissions, reusing the first request's
        // code.
        refused.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(denied, denied))
        shadowOf(Looper.getMainLooper()).idle()
        val notice = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.reason_finish_location_permission), notice.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun permissionIsAskedDirectlyOrThroughTheRationale() {
        val activity = Robolectric.setupActivity(ProfileActivity::class.java)
        // Without a pending rationale, the helper requests fine and coarse location together,
        // using the caller's code 5.
        LocationUtils.requestLocationPermission(activity, 5, Manifest.permission.ACCESS_FINE_LOCATION, false)
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(5, asked.requestCode)
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), asked.requestedPermissions.toList())
        // Now the platform reports that a rationale is due, and the next call shows the
        // explanation dialog instead of asking directly.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true)
        LocationUtils.requestLocationPermission(activity, 6, Manifest.permission.ACCESS_FINE_LOCATION, false)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.reason_location_permission), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Accepting the dialog issues the request with the second call's code 6.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(6, shadowOf(activity).lastRequestedPermission.requestCode)
    }

    @Test
    fun settingsScreenAndAdviceScreen() {
        providers(false, true)
        val controller = Robolectric.buildActivity(LocationUtils.SettingActivity::class.java, LocationUtils.SettingActivity.newIntent(app, 3)).setup()
        val settings = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.reason_gps_setting), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The neutral button leaves the settings screen open.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(settings.isFinishing)
        providers(true, false)
        // After switching to GPS only and resuming, the screen finishes and starts the advice
        // screen.
        controller.pause().stop().restart().resume()
        assertTrue(settings.isFinishing)
        val advice = shadowOf(settings).nextStartedActivity
        assertEquals(LocationUtils.LocationAdviceActivity::class.java.name, advice.component!!.className)
        // The advice screen is built from the exact intent the settings screen started, so it
        // receives the same extras.
        val screen = Robolectric.buildActivity(LocationUtils.LocationAdviceActivity::class.java, advice).setup().get()
        // Robolectric's WebView shadow records the last loaded URL without fetching it.
        assertEquals("https://guides.example/guide/LocationSettingGuide_Android_9.0_GPS_only.html",
            shadowOf(screen.findViewById<android.webkit.WebView>(R.id.webViewId)).lastLoadedUrl)
    }

    @Test
    fun receiverPassesTheLastLocationOn() {
        val received = ArrayList<Location?>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                received.add(intent.getParcelableExtra("com.ralvalix.apps.location"))
            }
        }, IntentFilter("com.ralvalix.apps.broadcast"))
        val receiver = LocationUpdatesBroadcastReceiver()
        // An intent that carries no location result must not cause a rebroadcast.
        receiver.onReceive(app, Intent("location.update.action.PROCESS_UPDATES"))
        val result = LocationResult.create(listOf(fix(1, 5f, 3.1), fix(2, 5f, 3.2)))
        // Of the two fixes, only the last one, at latitude 3.2, is passed on.
        receiver.onReceive(app, Intent("location.update.action.PROCESS_UPDATES").putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT", result))
        // Local broadcasts are delivered through the main looper, so idle before counting.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, received.size)
        assertEquals(3.2, received[0]!!.latitude, 0.0)
    }

    @Test
    fun bookingLocationAddressesAndCountry() {
        // Geo arrays list longitude first and then latitude, the same order the loop below uses.
        val location = BookingLocation.get("{\"address\":\"1 Jalan, KL\",\"geo\":[114.17,22.30],\"country\":\"CN\",\"locationDetails\":\"Gate 2\"}")!!
        // shortAddress(0) gives the address up to its first comma.
        assertEquals("1 Jalan", location.shortAddress(0))
        // The full address puts locationDetails first, followed by a comma and the address.
        assertEquals("Gate 2, 1 Jalan, KL", com.mivitra.mapprovider.utils.AddressHelper.fullAddress(location))
        assertTrue(location.getFullAddressHighlight("Lobby").startsWith("<b><font color=#FFFFFF>Lobby</font></b>, "))
        // checkCountry sets the country from the coordinates: 22.30 N, 114.17 E comes back as
        // lower-case hk even though the JSON said CN.
        location.checkCountry(app)
        assertEquals("hk", location.country)
        // Futian, Luohu, Shekou and Guangzhou are mainland; Central, Sheung Shui and Tuen Mun Hong Kong.
        val places = listOf(22.541 to 114.058, 22.548 to 114.131, 22.487 to 113.915, 23.13 to 113.26,
            22.281 to 114.158, 22.501 to 114.128, 22.391 to 113.977)
        val countries = places.map { (lat, lng) ->
            BookingLocation.get("{\"geo\":[$lng,$lat],\"country\":\"cn\"}")!!.apply { checkCountry(app) }.country
        }
        assertEquals(listOf("cn", "cn", "cn", "cn", "hk", "hk", "hk"), countries)
        // Null input gives null rather than an empty list.
        assertNull(BookingLocation.listFromJson(null))
        val sameId = listOf("{\"id\":\"p1\",\"address\":\"A\",\"geo\":[1.0,2.0]}", "{\"id\":\"P1\",\"address\":\"B\",\"geo\":[1.5,2.5]}")
        // The ids differ only in letter case and the addresses and coordinates differ, yet they
        // collapse to one set entry, so equality and hashing treat them as the same location.
        assertEquals(1, sameId.map { BookingLocation.get(it)!! }.toSet().size)
    }
}
