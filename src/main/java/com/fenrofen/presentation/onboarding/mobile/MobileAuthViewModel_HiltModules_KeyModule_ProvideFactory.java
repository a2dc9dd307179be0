/*
 * Supplies the String key for MobileAuthViewModel's entry in the container's ViewModel key set,
 * taken from KeyModule.provide(); checkNotNullFromProvides throws instead of letting a null key
 * through.
 */
package com.fenrofen.presentation.onboarding.mobile;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class MobileAuthViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static MobileAuthViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(MobileAuthViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The nested holder creates the single stateless instance the first time create() touches it;
   * JVM class initialization runs that once, even across threads.
   */
  public static final class InstanceHolder {
    private static final MobileAuthViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MobileAuthViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
