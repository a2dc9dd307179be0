/*
 * Builds PlayerMusicManagerUseCaseTimerImpl objects for Dagger from two providers, one for
 * DiskUtility and one for PlayerMusicManager. Create stores the providers, and each get call asks
 * both providers for a value and passes the values to newInstance.
 */
package com.fenrofen.domain.usecase.common.playerManager;

import com.alrarix.managers.player.PlayerMusicManager;
import com.draralor.imk.disk.DiskUtility;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PlayerMusicManagerUseCaseTimerImpl_Factory implements Factory<PlayerMusicManagerUseCaseTimerImpl> {
  private final Provider<DiskUtility> spProvider;

  private final Provider<PlayerMusicManager> pmProvider;

  public PlayerMusicManagerUseCaseTimerImpl_Factory(Provider<DiskUtility> spProvider,
      Provider<PlayerMusicManager> pmProvider) {
    this.spProvider = spProvider;
    this.pmProvider = pmProvider;
  }

  @Override
  public PlayerMusicManagerUseCaseTimerImpl get() {
    // Providers are read in constructor order, DiskUtility first. They are asked again on every
    // call, so whether two instances share a dependency depends only on those providers.
    return newInstance(spProvider.get(), pmProvider.get());
  }

  public static PlayerMusicManagerUseCaseTimerImpl_Factory create(
      Provider<DiskUtility> spProvider, Provider<PlayerMusicManager> pmProvider) {
    return new PlayerMusicManagerUseCaseTimerImpl_Factory(spProvider, pmProvider);
  }

  /**
   * Despite its name, spProvider here is the DiskUtility value itself. A caller that already holds
   * both values can build the use case without any providers.
   */
  public static PlayerMusicManagerUseCaseTimerImpl newInstance(DiskUtility spProvider,
      PlayerMusicManager pmProvider) {
    return new PlayerMusicManagerUseCaseTimerImpl(spProvider, pmProvider);
  }
}
