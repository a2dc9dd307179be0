/*
 * Provides the non-null string key under which RecommendationsViewModel joins Hilt's view-model
 * key set. get() forwards to the static provide(), which takes the value from the key module, and
 * because the factory is stateless, create() shares a single lazily created instance.
 */
package com.fenrofen.presentation.artists.recommendations;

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
public final class RecommendationsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static RecommendationsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws a NullPointerException when the module yields null, so a null key is rejected where
    // it is provided.
    return Preconditions.checkNotNullFromProvides(RecommendationsViewModel_HiltModules.KeyModule.provide());
  }

  // INSTANCE is built on the first use of this holder class, relying on the JVM's thread-safe
  // class initialization instead of explicit synchronization.
  public static final class InstanceHolder {
    private static final RecommendationsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RecommendationsViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
