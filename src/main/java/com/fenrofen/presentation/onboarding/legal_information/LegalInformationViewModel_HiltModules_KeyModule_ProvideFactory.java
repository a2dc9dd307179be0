/*
 * Supplies the String key for LegalInformationViewModel's entry in the container's ViewModel key
 * set, taken from KeyModule.provide(); checkNotNullFromProvides throws rather than let a null key
 * through.
 */
package com.fenrofen.presentation.onboarding.legal_information;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class LegalInformationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static LegalInformationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(LegalInformationViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The nested holder defers creating the shared instance until create() first runs, and JVM class
   * initialization makes that happen once, so every create() returns the same stateless object.
   */
  public static final class InstanceHolder {
    private static final LegalInformationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LegalInformationViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
