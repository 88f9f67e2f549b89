/*
 * Receives location-update broadcasts and forwards the latest location to in-process listeners
 * through a local broadcast.
 */
package com.mivitra.mapprovider.map;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.LocationResult;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class LocationUpdatesBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents with any other action, or null intents, are ignored.
        if (intent != null && "location.update.action.PROCESS_UPDATES".equals(intent.getAction())) {
            // If the intent has no location result, this block throws and the catch drops the
            // event, so nothing is forwarded.
            try {
                LocationResult result = LocationResult.extractResult(intent);
                Intent redirectIntent = new Intent("com.ralvalix.apps.broadcast");
                redirectIntent.putExtra("com.ralvalix.apps.location", result.getLastLocation());
                LocalBroadcastManager.getInstance(context).sendBroadcast(redirectIntent);
            } catch (Throwable ignored) {
            }

        }
    }
}
