/*
 * Supplies the String key that registers SmsCodeValidationViewModel in the Hilt view model key
 * set, through one shared factory with no state.
 */
package com.fenrofen.presentation.onboarding.sms;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class SmsCodeValidationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SmsCodeValidationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws a NullPointerException if KeyModule.provide() returns null,
    // so get() and provide() never return a null key.
    return Preconditions.checkNotNullFromProvides(SmsCodeValidationViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The JVM initializes this holder once, when create() first reads INSTANCE, so the single shared
   * factory is built lazily without explicit locking.
   */
  public static final class InstanceHolder {
    private static final SmsCodeValidationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SmsCodeValidationViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
