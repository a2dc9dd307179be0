/*
 * Supplies the non-null String key from SimplifiedGenreViewModel_HiltModules.KeyModule.provide to
 * Hilt's view model key set. The factory is stateless, so create always hands back the one
 * instance kept in InstanceHolder.
 */
package com.fenrofen.presentation.simplifiedgenre;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class SimplifiedGenreViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SimplifiedGenreViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws when provide returns null, keeping null out of the key set.
    return Preconditions.checkNotNullFromProvides(SimplifiedGenreViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * INSTANCE is built once, when the JVM first initializes this holder class on the first create
   * call.
   */
  public static final class InstanceHolder {
    private static final SimplifiedGenreViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SimplifiedGenreViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
