/*
 * A dependency-injection factory that answers whether the customer sheet runs in live mode. get
 * fetches the PaymentConfiguration from its provider on every call and asks the module to decide.
 * The result is boxed into a Boolean, so the backstack factory can take it through a Provider.
 */
package com.stripe.android.customersheet.injection;

import com.stripe.android.PaymentConfiguration;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class CustomerSheetViewModelModule_IsLiveModeFactory implements Factory<Boolean> {
  private final CustomerSheetViewModelModule module;

  private final Provider<PaymentConfiguration> paymentConfigurationProvider;

  public CustomerSheetViewModelModule_IsLiveModeFactory(CustomerSheetViewModelModule module,
      Provider<PaymentConfiguration> paymentConfigurationProvider) {
    this.module = module;
    this.paymentConfigurationProvider = paymentConfigurationProvider;
  }

  @Override
  public Boolean get() {
    return isLiveMode(module, paymentConfigurationProvider.get());
  }

  public static CustomerSheetViewModelModule_IsLiveModeFactory create(
      CustomerSheetViewModelModule module,
      Provider<PaymentConfiguration> paymentConfigurationProvider) {
    return new CustomerSheetViewModelModule_IsLiveModeFactory(module, paymentConfigurationProvider);
  }

  public static boolean isLiveMode(CustomerSheetViewModelModule instance,
      PaymentConfiguration paymentConfiguration) {
    // The decision belongs entirely to the module; this factory only resolves the configuration
    // and forwards it.
    return instance.isLiveMode(paymentConfiguration);
  }
}
