/*
 * Supplies the String key that registers EditPlaylistDialogViewModel in the Hilt set qualified as
 * HiltViewModelMap.KeySet, delegating to KeyModule.provide.
 */
package com.fenrofen.presentation.dialog.contextmenu.editplaylist;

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
public final class EditPlaylistDialogViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static EditPlaylistDialogViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the one shared instance, created lazily and thread-safely when the JVM first
    // initializes the holder class.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws instead of returning when KeyModule.provide yields null, so a null key never reaches
    // the set.
    return Preconditions.checkNotNullFromProvides(EditPlaylistDialogViewModel_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    private static final EditPlaylistDialogViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EditPlaylistDialogViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
