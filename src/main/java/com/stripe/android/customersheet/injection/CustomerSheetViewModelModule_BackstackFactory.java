/*
 * A dependency-injection factory that builds the customer sheet's back stack of view states. get
 * resolves the live-mode flag from its provider on every call and passes it to the module's
 * backstack method. The static backstack method lets generated code call the same path without a
 * factory instance.
 */
package com.stripe.android.customersheet.injection;

import com.stripe.android.customersheet.CustomerSheetViewState;

import java.util.Stack;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CustomerSheetViewModelModule_BackstackFactory implements Factory<Stack<CustomerSheetViewState>> {
  private final CustomerSheetViewModelModule module;

  private final Provider<Boolean> isLiveModeProvider;

  public CustomerSheetViewModelModule_BackstackFactory(CustomerSheetViewModelModule module,
      Provider<Boolean> isLiveModeProvider) {
    this.module = module;
    this.isLiveModeProvider = isLiveModeProvider;
  }

  @Override
  public Stack<CustomerSheetViewState> get() {
    // No caching happens here, so each call gets a fresh stack from the module.
    return backstack(module, isLiveModeProvider.get());
  }

  public static CustomerSheetViewModelModule_BackstackFactory create(
      CustomerSheetViewModelModule module, Provider<Boolean> isLiveModeProvider) {
    return new CustomerSheetViewModelModule_BackstackFactory(module, isLiveModeProvider);
  }

  public static Stack<CustomerSheetViewState> backstack(CustomerSheetViewModelModule instance,
      boolean isLiveMode) {
    // A null stack from the module is rejected here rather than being returned.
    return Preconditions.checkNotNullFromProvides(instance.backstack(isLiveMode));
  }
}
