/*
 * Supplies ReproductionListRepositoryImpl instances from a player manager and a disk utility. Both
 * providers are stored at construction. Each get call draws one value from each provider, player
 * manager first, and passes them through newInstance to the repository constructor, returning a
 * new repository per call.
 */
package com.fenrofen.data.repository.reproduction;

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
public final class ReproductionListRepositoryImpl_Factory implements Factory<ReproductionListRepositoryImpl> {
  private final Provider<PlayerMusicManager> playerMusicManagerProvider;

  private final Provider<DiskUtility> diskUtilityProvider;

  public ReproductionListRepositoryImpl_Factory(
      Provider<PlayerMusicManager> playerMusicManagerProvider,
      Provider<DiskUtility> diskUtilityProvider) {
    this.playerMusicManagerProvider = playerMusicManagerProvider;
    this.diskUtilityProvider = diskUtilityProvider;
  }

  @Override
  public ReproductionListRepositoryImpl get() {
    return newInstance(playerMusicManagerProvider.get(), diskUtilityProvider.get());
  }

  public static ReproductionListRepositoryImpl_Factory create(
      Provider<PlayerMusicManager> playerMusicManagerProvider,
      Provider<DiskUtility> diskUtilityProvider) {
    return new ReproductionListRepositoryImpl_Factory(playerMusicManagerProvider, diskUtilityProvider);
  }

  /**
   * Constructs the repository from objects the caller already has, bypassing both providers. The
   * parameter order follows the repository constructor.
   */
  public static ReproductionListRepositoryImpl newInstance(
      PlayerMusicManager playerMusicManager, DiskUtility diskUtility) {
    return new ReproductionListRepositoryImpl(playerMusicManager, diskUtility);
  }
}
