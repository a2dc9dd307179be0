/*
 * Supplies the string key for AddToPlaylistDialogViewModel by asking its KeyModule for it and
 * rejecting a null result, and shares one factory instance through a holder class.
 */
package com.fenrofen.presentation.dialog.contextmenu.addtoplaylist;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class AddToPlaylistDialogViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AddToPlaylistDialogViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * checkNotNullFromProvides throws if the module returns null, so callers only ever receive a
   * non-null key.
   */
  public static String provide() {
    return Preconditions.checkNotNullFromProvides(AddToPlaylistDialogViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The JVM initialises this holder on first access, so create always returns the same lazily
   * built instance.
   */
  public static final class InstanceHolder {
    private static final AddToPlaylistDialogViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AddToPlaylistDialogViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
