/*
 * Supplies the string key under which NewPlayListViewModel is entered in Hilt's view-model map key
 * set. get() and provide() both end in KeyModule.provide(), and create() hands out one shared
 * instance because the factory holds no state.
 */
package com.fenrofen.presentation.dialog.contextmenu.newdialog;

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
public final class NewPlayListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static NewPlayListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws NullPointerException on a null key, so a bad key fails here
    // rather than in the map.
    return Preconditions.checkNotNullFromProvides(NewPlayListViewModel_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    /**
     * Built when InstanceHolder is first loaded, on the first create() call; JVM class
     * initialisation makes this thread-safe.
     */
    private static final NewPlayListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NewPlayListViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
