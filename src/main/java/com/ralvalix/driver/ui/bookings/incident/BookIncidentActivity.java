/*
 * Opens the booking incident screen, keyed only by a booking id passed as the "bookId" extra.
 * onCreate puts a BookIncidentFragment into R.id.contentFrame when nothing is there yet.
 * onNewIntent replaces it with a new fragment on every re-delivered Intent, even when one is
 * already shown.
 */
package com.ralvalix.driver.ui.bookings.incident;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gojomalaysia.driver.R;
import com.ralvalix.driver.AppActivity2;

import com.ralvalix.driver.ui.bookings.BookingFragment;
import kotlin.jvm.internal.DefaultConstructorMarker;
import com.ralvalix.driver.util.FragmentNavigator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class BookIncidentActivity extends AppActivity2 {
    public static final BookIncidentActivity.IntentFactory Companion = new BookIncidentActivity.IntentFactory(null);

    public BookIncidentActivity() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.book_incident_act;
    }

    @Override
    public Class getFragmentClass() {
        return BookingFragment.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creating the fragment only on an empty container avoids stacking a duplicate over the
        // one restored after recreation.
        if (this.getSupportFragmentManager().findFragmentById(R.id.contentFrame) == null) {
            FragmentNavigator.replaceFragment(this, new BookIncidentFragment(), R.id.contentFrame);
            Unit unit = Unit.INSTANCE;
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        // Replacing unconditionally means a second incident launch for another booking drops the
        // old fragment's state.
        super.onNewIntent(intent);
        FragmentNavigator.replaceFragment(this, new BookIncidentFragment(), R.id.contentFrame);
    }

    public static final class IntentFactory {
        private IntentFactory() {
        }

        public IntentFactory(DefaultConstructorMarker marker) {
            this();
        }

        public final Intent createIntent(Context context, String bookId) {
            Intrinsics.checkNotNullParameter(context, "context");
            // bookId is not checked, so a null id is stored and handed on unchanged.
            Intent intent = new Intent(context, BookIncidentActivity.class)
                    .putExtra("bookId", bookId);
            Intrinsics.checkNotNullExpressionValue(intent, "putExtra(...)");
            return intent;
        }
    }
}
