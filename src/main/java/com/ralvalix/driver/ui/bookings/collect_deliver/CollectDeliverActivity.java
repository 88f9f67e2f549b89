/*
 * Opens the collect-and-deliver screen for a single delivery stop. The factory packs the stop
 * under "recipient", together with "bookId" and "cancellable", into an Intent for this activity.
 * onCreate places a CollectDeliverFragment in R.id.contentFrame when the container is empty.
 * onNewIntent always replaces it with a new fragment.
 */
package com.ralvalix.driver.ui.bookings.collect_deliver;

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

public final class CollectDeliverActivity extends AppActivity2 {
    public static final CollectDeliverActivity.IntentFactory Companion = new CollectDeliverActivity.IntentFactory(null);

    public CollectDeliverActivity() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.collect_deliver_act;
    }

    @Override
    public Class getFragmentClass() {
        return BookingFragment.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check keeps a restored fragment after recreation, so first creation is the only time
        // a new one is added here.
        if (this.getSupportFragmentManager().findFragmentById(R.id.contentFrame) == null) {
            FragmentNavigator.replaceFragment(this, new CollectDeliverFragment(), R.id.contentFrame);
            Unit unit = Unit.INSTANCE;
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        // Runs for every re-delivered Intent, even when a fragment is already showing, so the
        // previous fragment and its state are discarded.
        super.onNewIntent(intent);
        FragmentNavigator.replaceFragment(this, new CollectDeliverFragment(), R.id.contentFrame);
    }

    public static final class IntentFactory {
        private IntentFactory() {
        }

        public IntentFactory(DefaultConstructorMarker marker) {
            this();
        }

        public final Intent createIntent(Context context, DeliveryStop recipientData, String bookId, Boolean cancellable) {
            Intrinsics.checkNotNullParameter(context, "context");
            // The boxed Boolean matches the Serializable overload of putExtra without unboxing, so
            // a null cancellable is accepted rather than throwing.
            Intent intent = new Intent(context, CollectDeliverActivity.class)
                    .putExtra("recipient", recipientData)
                    .putExtra("bookId", bookId)
                    .putExtra("cancellable", cancellable);
            Intrinsics.checkNotNullExpressionValue(intent, "putExtra(...)");
            return intent;
        }
    }
}
