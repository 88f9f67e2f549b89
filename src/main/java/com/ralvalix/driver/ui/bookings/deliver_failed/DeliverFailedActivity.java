/*
 * Opens the failed-delivery screen for one delivery stop. The factory stores the stop under
 * "recipient" and the booking id under "bookId". onCreate installs a DeliverFailedFragment in
 * R.id.contentFrame only when the container is still empty. onNewIntent always swaps in a fresh
 * fragment, so a new launch of an already running instance replaces what was on screen.
 */
package com.ralvalix.driver.ui.bookings.deliver_failed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gojomalaysia.driver.R;
import com.ralvalix.driver.AppActivity2;
import com.ralvalix.driver.data.model.book.DeliveryInfo.DeliveryStop;

import com.ralvalix.driver.ui.bookings.BookingFragment;
import kotlin.jvm.internal.DefaultConstructorMarker;
import com.ralvalix.driver.util.FragmentNavigator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class DeliverFailedActivity extends AppActivity2 {
    public static final DeliverFailedActivity.IntentFactory Companion = new DeliverFailedActivity.IntentFactory(null);

    public DeliverFailedActivity() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.deliver_failed_act;
    }

    @Override
    public Class getFragmentClass() {
        return BookingFragment.class;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Skipped on recreation so the fragment manager's restored fragment and its state survive.
        if (this.getSupportFragmentManager().findFragmentById(R.id.contentFrame) == null) {
            FragmentNavigator.replaceFragment(this, new DeliverFailedFragment(), R.id.contentFrame);
            Unit unit = Unit.INSTANCE;
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        // The replacement is unconditional; any state held by the current fragment is lost when a
        // new Intent arrives.
        super.onNewIntent(intent);
        FragmentNavigator.replaceFragment(this, new DeliverFailedFragment(), R.id.contentFrame);
    }

    public static final class IntentFactory {
        private IntentFactory() {
        }

        public IntentFactory(DefaultConstructorMarker marker) {
            this();
        }

        public final Intent createIntent(Context context, DeliveryStop recipient, String bookId) {
            Intrinsics.checkNotNullParameter(context, "context");
            // Both extras may be null; only context is checked, so a missing stop or bookId
            // reaches the fragment as an absent value.
            Intent intent = new Intent(context, DeliverFailedActivity.class)
                    .putExtra("recipient", recipient)
                    .putExtra("bookId", bookId);

            Intrinsics.checkNotNullExpressionValue(intent, "putExtra(...)");

            return intent;
        }
    }

}
