/*
 * Supplies the string key that enters BirthdateViewModel into the view-model key set named by the
 * qualifier metadata. The factory has no fields, so create() returns one shared instance rather
 * than a new one.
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
public final class BirthdateViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static BirthdateViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // InstanceHolder is initialized on first access, so the single instance is created lazily and
    // once.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws NullPointerException if KeyModule.provide() returns null, so a missing key fails here
    // and not later during lookup.
    return Preconditions.checkNotNullFromProvides(BirthdateViewModel_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    private static final BirthdateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BirthdateViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
