/*
 * Builds MyMusicFilterModel objects from an ApaManager and a DiskUtility by delegating to
 * MyMusicFilterModule's shared INSTANCE. Neither input is qualified, and both are resolved from
 * their providers on every get(). The static provider method then forwards them and null-checks
 * the result.
 */
package com.fenrofen.di.common;

import com.alrarix.managers.ApaManager;
import com.fenrofen.presentation.dialog.MyMusicFilterModel;
import com.draralor.imk.disk.DiskUtility;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Empty scope metadata means the binding is unscoped, so each get() asks the module for a model
 * again.
 */
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class MyMusicFilterModule_ProvidesMyMusicFilterFactory implements Factory<MyMusicFilterModel> {
  private final Provider<ApaManager> apaManagerProvider;

  private final Provider<DiskUtility> diskUtilityProvider;

  public MyMusicFilterModule_ProvidesMyMusicFilterFactory(Provider<ApaManager> apaManagerProvider,
      Provider<DiskUtility> diskUtilityProvider) {
    this.apaManagerProvider = apaManagerProvider;
    this.diskUtilityProvider = diskUtilityProvider;
  }

  @Override
  public MyMusicFilterModel get() {
    // The ApaManager provider is consulted before the DiskUtility provider because Java evaluates
    // arguments left to right.
    return providesMyMusicFilter(apaManagerProvider.get(), diskUtilityProvider.get());
  }

  public static MyMusicFilterModule_ProvidesMyMusicFilterFactory create(
      Provider<ApaManager> apaManagerProvider, Provider<DiskUtility> diskUtilityProvider) {
    return new MyMusicFilterModule_ProvidesMyMusicFilterFactory(apaManagerProvider, diskUtilityProvider);
  }

  public static MyMusicFilterModel providesMyMusicFilter(ApaManager apaManager,
      DiskUtility diskUtility) {
    return Preconditions.checkNotNullFromProvides(MyMusicFilterModule.INSTANCE.providesMyMusicFilter(apaManager, diskUtility));
  }
}
