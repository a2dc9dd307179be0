/*
 * Supplies the String key under which Hilt's view model key set records MyMusicListViewModel. It
 * delegates to KeyModule.provide and rejects a null result. The factory keeps no state, so create
 * always hands out one shared instance.
 */
package com.fenrofen.presentation.mymusic.lists;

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
public final class MyMusicListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static MyMusicListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws a NullPointerException if KeyModule.provide returns null, so
    // a missing key fails at this point instead of entering the key set as null.
    return Preconditions.checkNotNullFromProvides(MyMusicListViewModel_HiltModules.KeyModule.provide());
  }

  // INSTANCE is built when this holder class is first initialized, which happens on the first
  // create call; JVM class initialization guarantees that only one instance is made.
  public static final class InstanceHolder {
    private static final MyMusicListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MyMusicListViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
