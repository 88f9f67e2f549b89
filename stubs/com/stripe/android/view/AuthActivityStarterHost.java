/*
 * Stand-in for the Stripe Android SDK's AuthActivityStarterHost: what starts a screen for a result,
 * here over an Activity.
 */
package com.stripe.android.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface AuthActivityStarterHost {
    void startActivityForResult(Class<?> target, Bundle extras, int requestCode);

    static AuthActivityStarterHost create(Activity activity) {
        return (target, extras, requestCode) ->
                activity.startActivityForResult(new Intent(activity, target).putExtras(extras), requestCode);
    }
}
