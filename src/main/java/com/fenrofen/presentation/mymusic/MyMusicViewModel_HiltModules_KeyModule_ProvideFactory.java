/*
 * Supplies the string key that places MyMusicViewModel in Hilt's view model key set, marked by the
 * HiltViewModelMap.KeySet qualifier. get() and provide() both return KeyModule.provide() after a
 * null check. create() returns one shared, stateless instance.
 */
package com.fenrofen.presentation.mymusic;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class MyMusicViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static MyMusicViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws NullPointerException if KeyModule.provide() returns null, so a missing key fails at
    // injection time.
    return Preconditions.checkNotNullFromProvides(MyMusicViewModel_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    private static final MyMusicViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MyMusicViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
