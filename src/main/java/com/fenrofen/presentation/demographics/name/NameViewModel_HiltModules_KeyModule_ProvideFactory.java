/*
 * Supplies the string key that enters NameViewModel into the view-model key set named by the
 * qualifier metadata. The factory has no state, so create() returns one shared instance.
 */
package com.fenrofen.presentation.demographics.name;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NameViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static NameViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class is initialized on first use, so the instance is built lazily and exactly
    // once.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws NullPointerException if KeyModule.provide() returns null, so a null key never enters
    // the key set.
    return Preconditions.checkNotNullFromProvides(NameViewModel_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    private static final NameViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NameViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
