/*
 * Supplies the String key that registers EditPlaylistNameViewModel in the Hilt set qualified as
 * HiltViewModelMap.KeySet, so Hilt's ViewModel factory treats it as injectable.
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
public final class EditPlaylistNameViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static EditPlaylistNameViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The factory holds no state, so one instance, created when the holder class is first
    // initialized, serves every caller.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // A null from KeyModule.provide raises an exception here rather than being added to the key
    // set.
    return Preconditions.checkNotNullFromProvides(EditPlaylistNameViewModel_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    private static final EditPlaylistNameViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EditPlaylistNameViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
