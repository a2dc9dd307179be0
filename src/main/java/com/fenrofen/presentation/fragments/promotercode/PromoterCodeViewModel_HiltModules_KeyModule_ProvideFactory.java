/*
 * Supplies the String key that enters PromoterCodeViewModel in Hilt's view-model key set, taking
 * it from the KeyModule's provide method. The factory holds no state, so create returns one shared
 * instance kept in a holder class that is loaded on first use.
 */
package com.fenrofen.presentation.fragments.promotercode;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class PromoterCodeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PromoterCodeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if the module returns null, because a provides method is not allowed to yield null
    // here.
    return Preconditions.checkNotNullFromProvides(PromoterCodeViewModel_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    private static final PromoterCodeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PromoterCodeViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
