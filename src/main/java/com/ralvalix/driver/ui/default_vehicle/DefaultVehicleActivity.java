/*
 * Opens the default vehicle screen. It needs no caller input, so the factory Intent carries no
 * extras. onCreate adds a DefaultVehicleContentFragment to R.id.contentFrame only on a fresh
 * start, and getFragmentClass reports DefaultVehicleContentFragment to AppActivity2.
 */
package com.ralvalix.driver.ui.default_vehicle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gojomalaysia.driver.R;
import com.ralvalix.driver.AppActivity2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.ralvalix.driver.util.FragmentNavigator;
import kotlin.jvm.internal.Intrinsics;

public final class DefaultVehicleActivity extends AppActivity2 {
    public static final DefaultVehicleActivity.IntentFactory Companion = new DefaultVehicleActivity.IntentFactory(null);

    @Override
    public int getLayoutResId() {
        return R.layout.default_vehicle_act;
    }

    @Override
    public Class getFragmentClass() {
        return DefaultVehicleContentFragment.class;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A restored fragment already sits in the container after recreation, so the new one is
        // added only when it is empty.
        if (this.getSupportFragmentManager().findFragmentById(R.id.contentFrame) == null) {
            FragmentNavigator.replaceFragment(this, new DefaultVehicleContentFragment(), R.id.contentFrame);
        }

    }

    public static final class IntentFactory {
        private IntentFactory() {
        }

        public IntentFactory(DefaultConstructorMarker marker) {
            this();
        }

        public final Intent createIntent(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // No extras are attached, so the screen's content depends only on what its fragments
            // load themselves.
            return new Intent(context, DefaultVehicleActivity.class);
        }
    }
}
