/*
 * Checks whether device location is usable and leads the user to turn it on when it is not.
 * ensureLocationSettings first checks Google Play services. When they are available it asks the
 * settings client. When they are missing, or the check fails, ensureLocationEnabled compares
 * getLocationMode with the required mode and opens SettingActivity if the two do not match.
 * SettingActivity shows SettingDialog and checks the mode again on every resume. From the dialog
 * the user can open the system location settings or LocationAdviceActivity. Each dialog fragment
 * keeps its inputs in an arguments bundle, and FinishDialog and PermissionDialog's cancel button
 * end the whole process.
 */
package com.mivitra.mapprovider.utils

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.gson.JsonArray
import kotlin.system.exitProcess
import com.ralvalix.driver.ui.BaseActivity
import com.gojomalaysia.driver.R

/**
 * Holds no state of its own: the required mode travels as a parameter, an intent extra or a bundle
 * entry, and the checks compare it against the values 1, 3 and 13.
 */
internal object LocationUtils {

    @JvmStatic
    fun JsonArray.allNonNull(fromIndex: Int = 1): Boolean {
        // Returns false when there is no element at fromIndex, so with the default of 1 the array
        // needs at least two elements. Otherwise it is true only if no element at all is JSON
        // null. For example, [1, 2] gives true, [1] gives false, and [null, 2] gives false.
        if (!isJsonArray || asJsonArray.size() <= fromIndex) return false
        return !any { it.isJsonNull }
    }

    @JvmStatic
    fun getLocationMode(context: Context): Int {
        // Reads only the GPS and network provider flags, so a device with both turned off reports
        // 0 whatever else it offers.
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

        // 1: GPS and network, 2: network only, 3: GPS only, 0: none
        return if (gpsEnabled && networkEnabled) 1
        else if (networkEnabled) 2
        else if (gpsEnabled) 3
        else 0
    }

    /**
     * Determines whether one Location reading is better than the current Location fix
     *
     * @param location The new Location that you want to evaluate
     * @param currentBestLocation The current Location fix, to which you want to compare the new one
     */
    @JvmStatic
    fun isBetterLocation(location: Location, currentBestLocation: Location?): Boolean {
        if (currentBestLocation == null) {
            // A new location is always better than no location
            return true
        }

        // Check whether the new location fix is newer or older
        val timeDelta = location.time - currentBestLocation.time
        // Location.time is in milliseconds, so this is a 20 second window. A fix at 100000
        // compared with one at 75000 gives a delta of 25000 and counts as significantly newer.
        val isSignificantlyNewer = timeDelta > 20000
        val isSignificantlyOlder = timeDelta < -20000
        val isNewer = timeDelta > 0

        // Check whether the new location fix is more or less accurate
        val accuracyDelta = (location.accuracy - currentBestLocation.accuracy).toInt()
        // Accuracy is a radius in metres, so a larger value is worse. The difference is truncated
        // toward zero, so 10.0 against 10.8 gives 0 and counts as neither more nor less accurate.
        val isLessAccurate = accuracyDelta > 0
        val isMoreAccurate = accuracyDelta < 0
        val isSignificantlyLessAccurate = accuracyDelta > 30
        // distanceTo returns metres, so a shift of 5 metres or less counts as not moving and
        // blocks the early acceptance below, even for a much newer fix.
        val isMoved = currentBestLocation.distanceTo(location) > 5

        // If the new location is more than 20 seconds newer, not much less accurate
        // and the user has moved, use the new location
        if (isSignificantlyNewer && isSignificantlyLessAccurate == false && isMoved) {
            // Example: a fix 30 seconds newer, with accuracy 40 against 20 (delta 20, not above
            // 30), taken 12 metres away, is accepted here.
            return true
            // If the new location is more than 20 seconds older, it must be worse
        } else if (isSignificantlyOlder) {
            return false
        }

        // Check if the old and new location are from the same provider
        val isFromSameProvider = location.provider.equalsNullSafe(currentBestLocation.provider)

        // Determine location quality using a combination of timeliness and accuracy
        if (isMoreAccurate) {
            // Reached when the age difference is within 20 seconds either way, or when the fix is
            // much newer but barely moved or is much less accurate. Any accuracy gain then wins on
            // its own.
            return true
        } else if (isNewer && isLessAccurate == false) {
            return true
        } else if (isNewer && isSignificantlyLessAccurate == false && isFromSameProvider) {
            // A newer fix that is up to 30 metres worse is accepted only when both fixes name the
            // same provider; two null providers count as the same.
            return true
        }

        // Example: a fix 10 seconds older that is not more accurate ends up here and is rejected.
        return false
    }

    /**
     * Two nulls compare equal; a null and any non-null string do not.
     */
    fun String?.equalsNullSafe(other: String?): Boolean {
        if (this == null) {
            return other == null
        }
        return this == other
    }

    /**
     * Calls listener when the settings satisfy locationMode. Otherwise it hands control to a Play
     * services dialog, the system resolution screen or SettingActivity, and in those cases the
     * listener may never run from this call.
     */
    @JvmStatic
    fun ensureLocationSettings(context: FragmentActivity, locationRequestCode: Int, locationMode: Int, listener: (() -> Unit)) {
        val gaa = GoogleApiAvailability.getInstance()
        val errorCode = gaa.isGooglePlayServicesAvailable(context)

        // Missing or invalid Play services skip the settings client and check the provider flags
        // directly. SUCCESS asks the settings client asynchronously. Any other code shows a
        // resolution dialog when one exists, or else proceeds as if the settings were fine.
        when (errorCode) {
            ConnectionResult.SERVICE_MISSING, ConnectionResult.SERVICE_INVALID -> {
                ensureLocationEnabled(context, locationMode, listener = listener)
                return
            }
            ConnectionResult.SUCCESS -> {
                val locationSettingsRequest = LocationSettingsRequest.Builder()
                    .addLocationRequest(LocationRequestProvider.Companion.createLocationRequest())
                    .build()
                val settingsClient = LocationServices.getSettingsClient(context)
                val task = settingsClient.checkLocationSettings(locationSettingsRequest)

                // Both callbacks run after this method has returned, so callers must not expect
                // the listener to have run when ensureLocationSettings returns.
                task.addOnSuccessListener {
                    listener.invoke()
                }.addOnFailureListener { exception ->
                    onLocationSettingsFailure(context, locationRequestCode, locationMode, listener, exception)
                }
            }
            else -> {
                if (gaa.isUserResolvableError(errorCode)) {
                    // The Play services dialog starts its fix with locationRequestCode, so the
                    // host activity receives the result under that code.
                    ErrorDialog.newInstance(locationRequestCode, errorCode).show(context.supportFragmentManager, "errorDialog")
                    return
                }
                // An error the user cannot resolve still lets the caller continue, without any
                // settings check.
                listener.invoke()
            }
        }
    }

    private fun onLocationSettingsFailure(context: FragmentActivity, locationRequestCode: Int, locationMode: Int, listener: (() -> Unit), exception: Exception) {
        // The system resolution dialog is used only when both providers are off. When some
        // provider is on but the mode is wrong, or the exception cannot be resolved, the provider
        // check and SettingActivity handle it instead.
        if (exception is ResolvableApiException && getLocationMode(context) == 0) {
            try {
                // The outcome arrives in the activity's onActivityResult under
                // locationRequestCode; the listener is not called on this path.
                exception.startResolutionForResult(context, locationRequestCode)
            } catch (t: Throwable) {
                // If the resolution cannot be started, falls back to the plain provider check.
                ensureLocationEnabled(context, locationMode, listener = listener)
            }
        } else {
            ensureLocationEnabled(context, locationMode, listener = listener)
        }
    }

    @JvmStatic
    fun requestLocationPermission(activity: FragmentActivity, requestCode: Int, permission: String, finish: Boolean) {
        // Shows the explanation dialog when the system says a rationale is due; otherwise it
        // requests the permission straight away.
        if (PermissionHelper.shouldShowRationale(activity, permission)) {
            PermissionDialog.newInstance(requestCode, finish).show(activity.supportFragmentManager, "dialog")
        } else {
            // Coarse location is always requested along with the given permission.
            val permissions = mutableListOf(permission, Manifest.permission.ACCESS_COARSE_LOCATION)
            PermissionHelper.requestPermissions(activity, permissions.toTypedArray(), requestCode)
        }
    }

    private fun ensureLocationEnabled(context: FragmentActivity, locationMode: Int, finish: Boolean = true, listener: (() -> Unit)) {
        // Traces: required 13 with current 3 passes. Required 1 with current 3 fails because
        // network is off. Required 3 with current 1 fails because 3 demands GPS without network.
        // Any required value other than 1, 3 and 13 never passes.
        val currentMode = getLocationMode(context)

        // Mode 13 accepts GPS with or without network; modes 1 and 3 need exactly that mode
        if (currentMode in arrayOf(1, 3) && locationMode == 13
            || currentMode == 1 && locationMode == 1
            || currentMode == 3 && locationMode == 3) {
            listener.invoke()
            return
        }

        // SettingActivity passes finish as false from onResume, so there a failed check does
        // nothing and the activity stays until the setting matches.
        if (finish) {
            try { context.startActivity(SettingActivity.newIntent(context, locationMode)) } catch (t: Throwable) {}
        }
    }

    /**
     * Wraps the Play services error dialog in a DialogFragment so the fragment manager can restore
     * it; both codes travel in the arguments bundle.
     */
    class ErrorDialog : DialogFragment() {
        companion object ErrorDialogFactory {
            fun newInstance(requestCode: Int, errorCode: Int): ErrorDialog {
                val args = Bundle().apply {
                    putInt("requestCode", requestCode)
                    putInt("errorCode", errorCode)
                }
                val dialog = ErrorDialog().apply {
                    // Not cancelable, so the user must respond to the Play services error instead
                    // of dismissing it.
                    isCancelable = false
                    arguments = args
                }
                return dialog
            }
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val bundle = requireArguments()
            val requestCode = bundle.getInt("requestCode")
            val errorCode = bundle.getInt("errorCode")

            val googleApiAvailability = GoogleApiAvailability.getInstance()
            val dialog = googleApiAvailability.getErrorDialog(requireActivity(), errorCode, requestCode)
            dialog?.setCancelable(false)

            return dialog!!
        }
    }

    /**
     * Explains why location access is needed. OK requests fine and coarse location, and Cancel
     * ends the process.
     */
    class PermissionDialog : DialogFragment() {
        companion object PermissionDialogFactory {
            fun newInstance(requestCode: Int, finish: Boolean): PermissionDialog {
                val args = Bundle().apply {
                    putInt("requestCode", requestCode)
                    putBoolean("finish", finish)
                }
                val dialog =  PermissionDialog().apply {
                    arguments = args
                }
                return dialog
            }
        }

        /**
         * Copied from the arguments in onCreateDialog. Both buttons clear it first, so onDismiss
         * finishes the activity only when the dialog closes without a button press.
         */
        private var finish = false

        private fun onGrantClicked(requestCode: Int, dialog: DialogInterface, which: Int) {
            // Requested through the activity, so the result reaches the activity's
            // onRequestPermissionsResult under requestCode once this dialog is gone.
            ActivityCompat.requestPermissions(requireActivity(), arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), requestCode)
            finish = false
        }

        private fun onCancelClicked(dialog: DialogInterface, which: Int) {
            finish = false
            // Finishes the activity and then terminates the whole process with status 0; nothing
            // after exitProcess runs.
            requireActivity().run {
                finish()
                System.runFinalization()
                exitProcess(0)
            }
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val args = requireArguments()
            val requestCode = args.getInt("requestCode")
            finish = args.getBoolean("finish")

            return AlertDialog.Builder(requireActivity(), R.style.ProviderAlertDialogStyle)
                .setMessage(R.string.reason_location_permission)
                .setPositiveButton(android.R.string.ok) { dialog, which -> onGrantClicked(requestCode, dialog, which) }
                .setCancelable(false)
                .setNegativeButton(android.R.string.cancel) { dialog, which -> onCancelClicked(dialog, which) }
                .create()
        }

        override fun onDismiss(dialog: DialogInterface) {
            super.onDismiss(dialog)
            val activity: Activity? = activity
            if (finish && activity != null) {
                activity.finish()
            }
        }
    }

    /**
     * Single-button notice whose OK button always ends the process, whatever value finish holds.
     */
    class FinishDialog : DialogFragment() {
        companion object FinishDialogFactory {
            fun newInstance(finish: Boolean): FinishDialog {
                val args = Bundle().apply {
                    putBoolean("finish", finish)
                }
                val dialog = FinishDialog().apply {
                    arguments = args
                }
                return dialog
            }
        }

        /**
         * Taken from the arguments; onDismiss ends the process when the dialog closes without OK
         * being pressed.
         */
        private var finish = false

        private fun onOkClicked(dialog: DialogInterface, which: Int) {
            finish = false
            activity?.finish()
            System.runFinalization()
            exitProcess(0)
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val args = requireArguments()
            finish = args.getBoolean("finish")

            return AlertDialog.Builder(requireActivity(), R.style.ProviderAlertDialogStyle)
                .setCancelable(false)
                .setMessage(R.string.reason_finish_location_permission)
                .setPositiveButton(android.R.string.ok) { dialog, which -> onOkClicked(dialog, which) }
                .create()
        }

        override fun onDismiss(dialog: DialogInterface) {
            super.onDismiss(dialog)
            val activity: FragmentActivity? = activity
            if (finish && activity != null) {
                activity.finish()
                System.runFinalization()
                exitProcess(0)
            }
        }
    }

    /**
     * Hosts SettingDialog and finishes itself as soon as the provider flags meet requiredMode.
     */
    class SettingActivity : BaseActivity() {
        companion object SettingIntentFactory {
            fun newIntent(context: Context, requiredMode: Int): Intent {
                val intent =
                    Intent(
                        context,
                        SettingActivity::class.java
                    )
                        .putExtra("requiredMode", requiredMode)
                return intent
            }
        }

        /**
         * Defaults to 13 when the intent carries no requiredMode extra.
         */
        var requiredMode: Int = 13

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)

            requiredMode = intent.getIntExtra("requiredMode", 13)
            showSettingDialog()
        }

        override fun onNewIntent(intent: Intent) {
            super.onNewIntent(intent)

            requiredMode = intent.getIntExtra("requiredMode", 13)
            // The tag check keeps a second SettingDialog from stacking when the running activity
            // receives a new intent. The mode is still updated, so the next onResume checks the
            // new value.
            if (supportFragmentManager.findFragmentByTag("SettingDialog") == null) {
                showSettingDialog()
            }
        }

        fun showSettingDialog() {
            val f = SettingDialog.newInstance(true, requiredMode)
            f.show(supportFragmentManager, "SettingDialog")
        }

        override fun onResume() {
            super.onResume()

            // Runs on every return to this activity, for example from system settings. A passing
            // check finishes the activity and a failing one leaves it open.
            ensureLocationEnabled(this, requiredMode, false) {
                finish()
            }
        }
    }

    /**
     * Shows a setup guide in a WebView, chosen by Android version and required mode.
     */
    class LocationAdviceActivity : BaseActivity() {
        companion object LocationAdviceIntentFactory {
            fun newIntent(context: Context, requiredMode: Int): Intent {
                val intent =
                    Intent(
                        context,
                        LocationAdviceActivity::class.java
                    )
                        .putExtra("requiredMode", requiredMode)
                return intent
            }
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_location_advice)

            val mode = intent.getIntExtra("requiredMode", 13)
            val webView: WebView = findViewById(R.id.webViewId)

            setSupportActionBar(findViewById(R.id.toolbarId))
            supportActionBar?.run {
                setDisplayHomeAsUpEnabled(true)
                setTitle("")
            }

            WebViewHelper.configure(webView)

            // API 28 and above loads one set of guides and older versions another. Within each
            // set, modes 3 and 13 have their own page and every other mode gets the third.
            if (Build.VERSION.SDK_INT >= 28) {
                val url = when (mode) {
                    3 -> "https://guides.example/guide/LocationSettingGuide_Android_9.0_GPS_only.html"
                    13 -> "https://guides.example/guide/LocationSettingGuide_Android_9.0.html"
                    else -> "https://guides.example/guide/LocationSettingGuide_Android_9.0_High_accuracy.html"
                }
                webView.loadUrl(url)
            } else {
                val url = when (mode) {
                    3 -> "https://guides.example/guide/LocationSettingGuide_Android_4.4_GPS_only.html"
                    13 -> "https://guides.example/guide/LocationSettingGuide_Android_4.4.html"
                    else -> "https://guides.example/guide/LocationSettingGuide_Android_4.4_High_accuracy.html"
                }
                webView.loadUrl(url)
            }
        }

        override fun onOptionsItemSelected(item: MenuItem): Boolean {
            // Home finishes the activity, and the call still falls through to super, which decides
            // the returned value.
            if (item.itemId == android.R.id.home) {
                finish()
            }
            return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Asks the user to change location settings, with wording chosen by requiredMode, and offers
     * the help guide or the system location settings screen.
     */
    class SettingDialog : DialogFragment() {
        companion object SettingDialogFactory {
            fun newInstance(finish: Boolean, requiredMode: Int): SettingDialog {
                val args = Bundle().apply {
                    putBoolean("finish", finish)
                    putInt("requiredMode", requiredMode)
                }
                val dialog = SettingDialog().apply {
                    arguments = args
                }
                return dialog
            }
        }

        /**
         * Taken from the arguments; when true, dismissing the dialog without a button press
         * finishes the host activity.
         */
        private var finish = false
        var requiredMode = 13

        private fun onHelpClicked(activity: FragmentActivity, dialog: DialogInterface, which: Int) {
            // AlertDialog buttons also dismiss the dialog; finish is cleared first so the host
            // activity stays to check the settings again when the user comes back.
            finish = false
            startActivity(LocationAdviceActivity.newIntent(activity, requiredMode))
        }

        private fun onLocationSettingsClicked(dialog: DialogInterface, which: Int) {
            // Opens the system location settings screen; this dismisses the dialog too, with the
            // same effect on the host.
            finish = false
            val locationSettingsIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            startActivity(locationSettingsIntent)
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val args = requireArguments()
            finish = args.getBoolean("finish")
            // Falls back to 13 when the key is missing.
            requiredMode = args.getInt("requiredMode", 13)
            val activity = requireActivity()

            return AlertDialog.Builder(activity, R.style.ProviderAlertDialogStyle)
                .setCancelable(false)
                .setMessage(when (requiredMode) {
                    // Mode 3 and mode 13 each get their own message, and every other value gets
                    // the third one.
                    3 -> R.string.reason_gps_setting
                    13 -> R.string.reason_location_setting
                    else -> R.string.reason_high_accuracy_setting
                })
                .setNeutralButton(R.string.help) { dialog, which -> onHelpClicked(activity, dialog, which) }
                .setPositiveButton(R.string.go_location_settings) { dialog, which -> onLocationSettingsClicked(dialog, which) }
                .create()
        }

        override fun onDismiss(dialog: DialogInterface) {
            super.onDismiss(dialog)
            val activity: Activity? = activity
            if (finish && activity != null) {
                activity.finish()
            }
        }
    }
}
