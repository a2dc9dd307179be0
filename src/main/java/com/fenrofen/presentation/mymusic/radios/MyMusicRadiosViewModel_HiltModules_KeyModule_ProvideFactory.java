/*
 * Provides the String key that Hilt's view model key set uses for MyMusicRadiosViewModel. It
 * delegates to KeyModule.provide and rejects a null result. The factory is stateless, so create
 * shares one instance held in a nested holder class.
 */
package com.fenrofen.presentation.mymusic.radios;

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
public final class MyMusicRadiosViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static MyMusicRadiosViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides turns a null key into an immediate NullPointerException instead of
    // letting the null reach the key set.
    return Preconditions.checkNotNullFromProvides(MyMusicRadiosViewModel_HiltModules.KeyModule.provide());
  }

  // Holder idiom: INSTANCE is built on the first create call, when this class is initialized, and
  // the JVM ensures that happens only once even across threads.
  public static final class InstanceHolder {
    private static final MyMusicRadiosViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MyMusicRadiosViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
