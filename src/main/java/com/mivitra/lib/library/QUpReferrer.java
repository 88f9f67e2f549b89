/*
 * Captures the install referrer string delivered by the Play Store broadcast and sorts it into
 * private shared preferences named QUpReferrer. onReceive clears the used flag and then hands the
 * string to ReferrerPrefs.saveReferrer, which routes it by its shape into the fleetId, referrer or
 * source keys. Other code later reads those keys through the shared prefs instance and records
 * consumption with markFleetIdUsed or through the used flag. Every method opens the same
 * preferences file, so the keys act as state shared across calls and app launches.
 */
package com.mivitra.lib.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;

public final class QUpReferrer extends BroadcastReceiver {
    /**
     * Single shared instance; the private constructor means no other ReferrerPrefs can be created.
     */
    public static final ReferrerPrefs prefs = new ReferrerPrefs();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context != null && intent != null
                && "com.android.vending.INSTALL_REFERRER".equals(intent.getAction())
                && intent.getExtras() != null) {
            String referrer = intent.getStringExtra("referrer");
            // Order matters: used is cleared first, so it stays set afterwards only when
            // saveReferrer writes it back for a null or empty referrer.
            prefs.resetUsed(context);
            prefs.saveReferrer(context, referrer);
        }
    }

    public static final class ReferrerPrefs {

        private ReferrerPrefs() {}

        /**
         * Returns the stored fleet id only while usedFleetId is unset; once markFleetIdUsed has
         * run, this yields null.
         */
        public final String getFleetId(Context context) {
            SharedPreferences sharedPrefs = context.getSharedPreferences("QUpReferrer", Context.MODE_PRIVATE);
            return sharedPrefs.getString("usedFleetId", null) == null
                    ? sharedPrefs.getString("fleetId", null) : null;
        }

        /**
         * Slots are fixed: 0 is referrer, 1 is phone, 2 is country; any of them may be null when
         * the key was never written or was cleared.
         */
        public final String[] getReferrerDetails(Context context) {
            String[] details = new String[3];
            SharedPreferences sharedPrefs = context.getSharedPreferences("QUpReferrer", Context.MODE_PRIVATE);
            details[0] = sharedPrefs.getString("referrer", null);
            details[1] = sharedPrefs.getString("phone", null);
            details[2] = sharedPrefs.getString("country", null);
            return details;
        }

        public final String getReferrer(Context context) {
            SharedPreferences sharedPrefs = context.getSharedPreferences("QUpReferrer", Context.MODE_PRIVATE);
            return sharedPrefs.getString("referrer", null);
        }

        public final void resetUsed(Context context) {
            SharedPreferences.Editor editor = context.getSharedPreferences("QUpReferrer", Context.MODE_PRIVATE).edit();
            editor.putString("used", null);
            editor.apply();
        }

        public final void saveReferrer(Context context, String referrerLink) {
            SharedPreferences.Editor editor = context.getSharedPreferences("QUpReferrer", Context.MODE_PRIVATE).edit();
            // The utm_source test comes first, so a link containing it is kept whole as source
            // even if it also starts with f_ or source_.
            if (referrerLink != null && referrerLink.contains("utm_source")) {
                saveSource(context, referrerLink);
            } else if (referrerLink != null && referrerLink.startsWith("f_")) {
                // For example, f_42 stores fleetId 42.
                editor.putString("fleetId", referrerLink.replace("f_", ""));
            } else if (referrerLink != null && referrerLink.startsWith("source_")) {
                // URL-encoded JSON payload after the "source_" prefix
                try {
                    // Example: source_%7B%22referralCode%22%3A%22AB1%22%7D decodes to
                    // {"referralCode":"AB1"}, which stores referrer AB1 and that JSON as source.
                    String current = referrerLink.replace("source_", "");
                    JsonElement element = JsonParser.parseString(URLDecoder.decode(current, "UTF-8"));
                    if (element.isJsonObject()) {
                        JsonObject referrerObj = element.getAsJsonObject();
                        if (referrerObj.has("referralCode")) {
                            editor.putString("referrer", referrerObj.get("referralCode").getAsString());
                        }
                        saveSource(context, referrerObj.toString());
                    } else {
                        // A JSON value that is not an object, or any decode or parse failure
                        // below, stores the raw link, prefix included, as source.
                        saveSource(context, referrerLink);
                    }
                } catch (Throwable t) {
                    saveSource(context, referrerLink);
                }
            } else {
                // A null link also lands here, so the referrer key is removed.
                editor.putString("referrer", referrerLink);
            }
            // reset phone & country if empty
            if (referrerLink == null || referrerLink.length() == 0) {
                editor.putString("phone", null);
                editor.putString("country", null);
                editor.putString("used", "used");
            }
            // The source writes above go through their own editors and are applied separately from
            // this one.
            editor.apply();
        }

        public final void savePhoneAndCountry(Context context, String phone, String country) {
            SharedPreferences.Editor editor = context.getSharedPreferences("QUpReferrer", Context.MODE_PRIVATE).edit();
            editor.putString("phone", phone);
            editor.putString("country", country);
            editor.apply();
        }

        public final void saveSource(Context context, String source) {
            SharedPreferences.Editor editor = context.getSharedPreferences("QUpReferrer", Context.MODE_PRIVATE).edit();
            editor.putString("source", source);
            editor.apply();
        }

        public final void markFleetIdUsed(Context context) {
            SharedPreferences.Editor editor = context.getSharedPreferences("QUpReferrer", Context.MODE_PRIVATE).edit();
            editor.putString("usedFleetId", "used");
            editor.putString("fleetId", null);
            editor.apply();
        }
    }
}
