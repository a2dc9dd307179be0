/*
 * Supplies the String key that registers GenrePlaylistListViewModel in Hilt's ViewModel key set,
 * as the qualifier metadata names. The class holds no state, so a single shared instance serves
 * every caller.
 */
package com.fenrofen.presentation.listplaylists;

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
    "KotlinInternalInJava",
    "cast"
})
public final class GenrePlaylistListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static GenrePlaylistListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws an exception if the key module's provide() returns null, so null never enters the
    // graph.
    return Preconditions.checkNotNullFromProvides(GenrePlaylistListViewModel_HiltModules.KeyModule.provide());
  }

  // The JVM creates INSTANCE once, the first time create() touches this holder class.
  public static final class InstanceHolder {
    private static final GenrePlaylistListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GenrePlaylistListViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
