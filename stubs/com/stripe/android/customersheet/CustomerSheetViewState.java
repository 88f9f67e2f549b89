/*
 * Stand-in for the Stripe Android SDK's CustomerSheetViewState: a screen of the customer sheet.
 * The sheet starts on Loading, in live or test mode.
 */
package com.stripe.android.customersheet;

public abstract class CustomerSheetViewState {
    private final boolean isLiveMode;

    protected CustomerSheetViewState(boolean isLiveMode) {
        this.isLiveMode = isLiveMode;
    }

    public boolean isLiveMode() {
        return isLiveMode;
    }

    public static final class Loading extends CustomerSheetViewState {
        public Loading(boolean isLiveMode) {
            super(isLiveMode);
        }
    }
}
