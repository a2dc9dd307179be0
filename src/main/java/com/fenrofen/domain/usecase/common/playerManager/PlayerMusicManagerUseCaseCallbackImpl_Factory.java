/*
 * Supplies PlayerMusicManagerUseCaseCallbackImpl objects to Dagger, each wired to a
 * PlayerMusicManager. The factory stores the provider when it is built, and get() resolves it on
 * every call before delegating construction to newInstance.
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
public final class PlayerMusicManagerUseCaseCallbackImpl_Factory implements Factory<PlayerMusicManagerUseCaseCallbackImpl> {
  // Resolved on each get() rather than cached, so the factory holds no PlayerMusicManager of its
  // own.
  private final Provider<PlayerMusicManager> playerMusicManagerProvider;

  public PlayerMusicManagerUseCaseCallbackImpl_Factory(
      Provider<PlayerMusicManager> playerMusicManagerProvider) {
    this.playerMusicManagerProvider = playerMusicManagerProvider;
  }

  @Override
  public PlayerMusicManagerUseCaseCallbackImpl get() {
    // A new callback use case is built on every call. Whether the manager is shared across them
    // depends on the provider's binding.
    return newInstance(playerMusicManagerProvider.get());
  }

  public static PlayerMusicManagerUseCaseCallbackImpl_Factory create(
      Provider<PlayerMusicManager> playerMusicManagerProvider) {
    return new PlayerMusicManagerUseCaseCallbackImpl_Factory(playerMusicManagerProvider);
  }

  public static PlayerMusicManagerUseCaseCallbackImpl newInstance(
      PlayerMusicManager playerMusicManager) {
    return new PlayerMusicManagerUseCaseCallbackImpl(playerMusicManager);
  }
}
