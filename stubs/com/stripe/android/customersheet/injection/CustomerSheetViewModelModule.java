/*
 * Stand-in for the Stripe Android SDK's CustomerSheetViewModelModule: live mode is a publishable
 * key that starts with pk_live; the customer sheet's back stack starts with its loading screen.
 */
package com.stripe.android.customersheet.injection;

import com.stripe.android.PaymentConfiguration;
import com.stripe.android.customersheet.CustomerSheetViewState;

import java.util.Stack;

public final class CustomerSheetViewModelModule {
    public boolean isLiveMode(PaymentConfiguration paymentConfiguration) {
        return paymentConfiguration.getPublishableKey().startsWith("pk_live");
    }

    public Stack<CustomerSheetViewState> backstack(boolean isLiveMode) {
        Stack<CustomerSheetViewState> stack = new Stack<>();
        stack.push(new CustomerSheetViewState.Loading(isLiveMode));
        return stack;
    }
}
