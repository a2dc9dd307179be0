/*
 * Supplies the string key that places MyMusicAlbumsViewModel in Hilt's view model key set, marked
 * by the HiltViewModelMap.KeySet qualifier. get() and provide() share one null-checked path, and
 * create() returns a single shared instance.
 */
package com.fenrofen.presentation.mymusic.albums;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class MyMusicAlbumsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static MyMusicAlbumsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws NullPointerException if KeyModule.provide() returns null, so a missing key is
    // reported at injection time.
    return Preconditions.checkNotNullFromProvides(MyMusicAlbumsViewModel_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    /**
     * Created when InstanceHolder is first initialized, which create() triggers; the JVM runs that
     * initialization once.
     */
    private static final MyMusicAlbumsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MyMusicAlbumsViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
