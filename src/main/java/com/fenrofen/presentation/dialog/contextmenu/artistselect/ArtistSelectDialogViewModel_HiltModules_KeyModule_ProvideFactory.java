/*
 * Supplies the String key that registers ArtistSelectDialogViewModel in the set qualified as
 * HiltViewModelMap.KeySet, which Hilt's ViewModel factory consults to know which ViewModels it may
 * inject.
 */
package com.fenrofen.presentation.dialog.contextmenu.artistselect;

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
    "rawtypes"
})
public final class ArtistSelectDialogViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ArtistSelectDialogViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The nested holder class is initialized only on first access, so the single stateless
    // instance is created lazily and the JVM makes that initialization thread-safe.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // A null key from KeyModule.provide is rejected here with an exception instead of entering the
    // set.
    return Preconditions.checkNotNullFromProvides(ArtistSelectDialogViewModel_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    private static final ArtistSelectDialogViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ArtistSelectDialogViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
