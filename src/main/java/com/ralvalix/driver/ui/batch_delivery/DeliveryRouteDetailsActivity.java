/*
 * Declares the delivery route details screen. The nested factory builds the launching Intent with
 * "position", "groupBooking" and "hideCancel" extras, and a defaults variant can replace some of
 * those arguments. getLayoutResId and getFragmentClass give AppActivity2 its layout and fragment
 * class. onCreate then fills R.id.contentFrame with a DeliveryRouteContentFragment.
 */
package com.ralvalix.driver.ui.batch_delivery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gojomalaysia.driver.R;
import com.ralvalix.driver.AppActivity2;
import com.ralvalix.driver.data.model.GroupBooking;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.ralvalix.driver.util.FragmentNavigator;
import kotlin.jvm.internal.Intrinsics;

public final class DeliveryRouteDetailsActivity extends AppActivity2 {
    /**
     * Single shared factory; callers reach createIntent through Companion instead of constructing
     * a factory themselves.
     */
    public static final DeliveryRouteDetailsActivity.IntentFactory Companion = new DeliveryRouteDetailsActivity.IntentFactory(null);

    @Override
    public int getLayoutResId() {
        return R.layout.delivery_route_detail_act;
    }

    @Override
    public Class getFragmentClass() {
        return DeliveryRouteContentFragment.class;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Adds the fragment only when the container is empty; after recreation the fragment
        // manager restores the existing fragment, and replacing it would throw away its state.
        if (this.getSupportFragmentManager().findFragmentById(R.id.contentFrame) == null) {
            FragmentNavigator.replaceFragment(this, new DeliveryRouteContentFragment(), R.id.contentFrame);
        }

    }

    public static final class IntentFactory {
        private IntentFactory() {
        }

        public IntentFactory(DefaultConstructorMarker marker) {
            this();
        }

        // Bits of mask select defaults: 2 = no booking, 4 = position 0, 8 = hide cancel.
        public static Intent createIntentWithDefaults(DeliveryRouteDetailsActivity.IntentFactory factory, Context context,
                GroupBooking groupBooking, Integer position, boolean hideCancel, int mask, Object marker) {
            // Example: mask 6 sets bits 2 and 4, so the booking becomes null and the position
            // becomes 0, while hideCancel is kept as passed; mask 0 passes every argument through
            // unchanged.
            return factory.createIntent(context, (mask & 2) != 0 ? null : groupBooking,
                    (mask & 4) != 0 ? Integer.valueOf(0) : position, (mask & 8) != 0 ? true : hideCancel);
        }

        public final Intent createIntent(Context context, GroupBooking groupBooking, Integer position, boolean hideCancel) {
            Intrinsics.checkNotNullParameter(context, "context");
            // All three extras are always written, even when position or groupBooking is null, so
            // a reader sees the keys present with null values rather than absent.
            Intent intent = (new Intent(context, DeliveryRouteDetailsActivity.class)).putExtra("position", position).putExtra("groupBooking", groupBooking).putExtra("hideCancel", hideCancel);
            Intrinsics.checkNotNullExpressionValue(intent, "putExtra(...)");
            return intent;
        }
    }
}
