/*
 * Supplies the string key that registers EditPlaylistViewModel in Hilt's view-model key set,
 * taking it from KeyModule.provide(). One shared factory instance serves all callers of create().
 */
package com.fenrofen.presentation.playlist.edit;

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
public final class EditPlaylistViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static EditPlaylistViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  // checkNotNullFromProvides throws a NullPointerException if the module returns null, so a null
  // key fails here instead of entering the key set.
  public static String provide() {
    return Preconditions.checkNotNullFromProvides(EditPlaylistViewModel_HiltModules.KeyModule.provide());
  }

  // The holder class is initialized on the first create() call, and the JVM initializes a class
  // only once, so every caller receives the same instance without locking.
  public static final class InstanceHolder {
    private static final EditPlaylistViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EditPlaylistViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
