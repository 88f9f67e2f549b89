/*
 * Stand-in for the Stripe Android SDK's PaymentConfiguration (the SDK is not served here): the
 * app's publishable key.
 */
package com.stripe.android;

public final class PaymentConfiguration {
    private final String publishableKey;

    public PaymentConfiguration(String publishableKey) {
        this.publishableKey = publishableKey;
    }

    public String getPublishableKey() {
        return publishableKey;
    }
}
