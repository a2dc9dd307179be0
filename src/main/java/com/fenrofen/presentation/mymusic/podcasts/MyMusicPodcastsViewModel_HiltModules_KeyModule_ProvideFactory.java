/*
 * Hands the Hilt view model key set the String key for MyMusicPodcastsViewModel. The value comes
 * from KeyModule.provide and is checked for null. The factory holds no state, so create always
 * returns the single shared instance from the holder class.
 */
package com.fenrofen.presentation.mymusic.podcasts;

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
public final class MyMusicPodcastsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static MyMusicPodcastsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // A null result from KeyModule.provide makes checkNotNullFromProvides throw, so a bad key
    // stops here rather than reaching the key set.
    return Preconditions.checkNotNullFromProvides(MyMusicPodcastsViewModel_HiltModules.KeyModule.provide());
  }

  // The instance is created lazily, on the first access to the holder through create, and JVM
  // class initialization makes that happen exactly once.
  public static final class InstanceHolder {
    private static final MyMusicPodcastsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MyMusicPodcastsViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
