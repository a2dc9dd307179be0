/*
 * Supplies a ReproductionListRepository by resolving a PlayerMusicManager and a DiskUtility from
 * their providers and handing both to the PlayerQueueModule singleton. get() forwards to the
 * static providesReproductionListRepository, which wraps the module call in a null check, and no
 * repository is kept between calls.
 */
package com.fenrofen.di.queue;

import com.alrarix.managers.player.PlayerMusicManager;
import com.fenrofen.data.repository.reproduction.ReproductionListRepository;
import com.draralor.imk.disk.DiskUtility;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Both metadata annotations are empty: the binding has no scope, and its two inputs are matched by
 * type alone.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PlayerQueueModule_ProvidesReproductionListRepositoryFactory implements Factory<ReproductionListRepository> {
  private final Provider<PlayerMusicManager> playerMusicManagerProvider;

  private final Provider<DiskUtility> diskUtilityProvider;

  public PlayerQueueModule_ProvidesReproductionListRepositoryFactory(
      Provider<PlayerMusicManager> playerMusicManagerProvider,
      Provider<DiskUtility> diskUtilityProvider) {
    this.playerMusicManagerProvider = playerMusicManagerProvider;
    this.diskUtilityProvider = diskUtilityProvider;
  }

  @Override
  public ReproductionListRepository get() {
    // The player manager is fetched before the disk utility, following argument order, and both
    // are fetched again on every call.
    return providesReproductionListRepository(playerMusicManagerProvider.get(), diskUtilityProvider.get());
  }

  public static PlayerQueueModule_ProvidesReproductionListRepositoryFactory create(
      Provider<PlayerMusicManager> playerMusicManagerProvider,
      Provider<DiskUtility> diskUtilityProvider) {
    return new PlayerQueueModule_ProvidesReproductionListRepositoryFactory(playerMusicManagerProvider, diskUtilityProvider);
  }

  /**
   * A null result from the module method becomes a NullPointerException here instead of being
   * passed on to whoever injected the repository.
   */
  public static ReproductionListRepository providesReproductionListRepository(
      PlayerMusicManager playerMusicManager, DiskUtility diskUtility) {
    return Preconditions.checkNotNullFromProvides(PlayerQueueModule.INSTANCE.providesReproductionListRepository(playerMusicManager, diskUtility));
  }
}
