/*
 * Builds MyMusicFilterModel instances for Dagger: get pulls an ApaManager and a DiskUtility from
 * the two stored providers and hands them, in that order, to the model's constructor.
 */
package com.fenrofen.presentation.dialog;

import com.alrarix.managers.ApaManager;
import com.draralor.imk.disk.DiskUtility;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MyMusicFilterModel_Factory implements Factory<MyMusicFilterModel> {
  private final Provider<ApaManager> apaManagerProvider;

  private final Provider<DiskUtility> diskUtilityProvider;

  public MyMusicFilterModel_Factory(Provider<ApaManager> apaManagerProvider,
      Provider<DiskUtility> diskUtilityProvider) {
    this.apaManagerProvider = apaManagerProvider;
    this.diskUtilityProvider = diskUtilityProvider;
  }

  @Override
  public MyMusicFilterModel get() {
    // Both providers are resolved on each call, and newInstance calls the constructor, so every
    // get returns a new model.
    return newInstance(apaManagerProvider.get(), diskUtilityProvider.get());
  }

  public static MyMusicFilterModel_Factory create(Provider<ApaManager> apaManagerProvider,
      Provider<DiskUtility> diskUtilityProvider) {
    return new MyMusicFilterModel_Factory(apaManagerProvider, diskUtilityProvider);
  }

  /**
   * Static so code that already holds both dependencies can build the model without providers; the
   * argument order must match the constructor.
   */
  public static MyMusicFilterModel newInstance(ApaManager apaManager, DiskUtility diskUtility) {
    return new MyMusicFilterModel(apaManager, diskUtility);
  }
}
