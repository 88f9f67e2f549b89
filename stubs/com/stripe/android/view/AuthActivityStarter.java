/*
 * Stand-in for the Stripe Android SDK's AuthActivityStarter: starts an authentication screen.
 */
package com.stripe.android.view;

public interface AuthActivityStarter<A> {
    void start(A args);
}
