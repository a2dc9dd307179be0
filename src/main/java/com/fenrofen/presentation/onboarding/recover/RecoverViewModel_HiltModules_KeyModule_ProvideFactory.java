/*
 * Supplies the String key that registers RecoverViewModel in the Hilt view model key set, through
 * one shared factory with no state.
 */
package com.fenrofen.presentation.onboarding.recover;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class RecoverViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static RecoverViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws a NullPointerException if KeyModule.provide() returns null,
    // so a null key never reaches callers of get() or provide().
    return Preconditions.checkNotNullFromProvides(RecoverViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The JVM initializes this holder once, on the first create() call that reads INSTANCE, which
   * builds the single factory lazily without explicit locking.
   */
  public static final class InstanceHolder {
    private static final RecoverViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RecoverViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
