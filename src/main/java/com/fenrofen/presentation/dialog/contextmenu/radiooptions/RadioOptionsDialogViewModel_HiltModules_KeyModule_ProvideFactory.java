/*
 * Supplies the string key under which RadioOptionsDialogViewModel appears in Hilt's view-model map
 * key set. get() and provide() both call KeyModule.provide(), and create() hands out one shared
 * instance because the factory keeps no state.
 */
package com.fenrofen.presentation.dialog.contextmenu.radiooptions;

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
public final class RadioOptionsDialogViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static RadioOptionsDialogViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws NullPointerException when the key module yields null,
    // stopping a null key before it reaches the map.
    return Preconditions.checkNotNullFromProvides(RadioOptionsDialogViewModel_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    /**
     * Built on the first load of InstanceHolder, which happens at the first create() call; JVM
     * class initialisation runs this once and thread-safely.
     */
    private static final RadioOptionsDialogViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RadioOptionsDialogViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
