/*
 * Supplies the string that places TrackOptionsDialogViewModel in Hilt's view-model key set, taken
 * from KeyModule.provide. One factory instance is shared through InstanceHolder, and both get()
 * and the static provide() return the same checked value.
 */
package com.fenrofen.presentation.dialog.contextmenu.trackoptions;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class TrackOptionsDialogViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static TrackOptionsDialogViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so a null
    // key never enters the key set.
    return Preconditions.checkNotNullFromProvides(TrackOptionsDialogViewModel_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    private static final TrackOptionsDialogViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TrackOptionsDialogViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
