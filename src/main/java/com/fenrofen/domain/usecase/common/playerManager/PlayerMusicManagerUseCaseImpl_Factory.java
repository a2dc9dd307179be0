/*
 * Supplies PlayerMusicManagerUseCaseImpl objects to Dagger. It stores one PlayerMusicManager
 * provider and, on each get(), resolves that provider and passes the manager to newInstance, which
 * constructs the use case.
 */
package com.fenrofen.domain.usecase.common.playerManager;

import com.alrarix.managers.player.PlayerMusicManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PlayerMusicManagerUseCaseImpl_Factory implements Factory<PlayerMusicManagerUseCaseImpl> {
  private final Provider<PlayerMusicManager> playerMusicManagerProvider;

  public PlayerMusicManagerUseCaseImpl_Factory(
      Provider<PlayerMusicManager> playerMusicManagerProvider) {
    this.playerMusicManagerProvider = playerMusicManagerProvider;
  }

  @Override
  public PlayerMusicManagerUseCaseImpl get() {
    // Constructs a new PlayerMusicManagerUseCaseImpl per call. The manager instance it receives is
    // whatever the provider returns at that time.
    return newInstance(playerMusicManagerProvider.get());
  }

  public static PlayerMusicManagerUseCaseImpl_Factory create(
      Provider<PlayerMusicManager> playerMusicManagerProvider) {
    return new PlayerMusicManagerUseCaseImpl_Factory(playerMusicManagerProvider);
  }

  // Allows building the use case without a provider when the manager is already available.
  public static PlayerMusicManagerUseCaseImpl newInstance(PlayerMusicManager playerMusicManager) {
    return new PlayerMusicManagerUseCaseImpl(playerMusicManager);
  }
}
