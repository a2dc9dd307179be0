/*
 * Returns the String key under which DeeplinkViewModel is listed in Hilt's view-model key set,
 * obtained from the KeyModule's provide method. With no fields, one shared factory from a lazily
 * loaded holder class serves every create call.
 */
package com.fenrofen.presentation.home.deeplink;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class DeeplinkViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static DeeplinkViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if KeyModule.provide returns null, so a missing key is reported at this point and not
    // passed on.
    return Preconditions.checkNotNullFromProvides(DeeplinkViewModel_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    private static final DeeplinkViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DeeplinkViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
