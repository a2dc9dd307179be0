/*
 * Supplies a PlayerMusicManagerUseCaseCallback built around a PlayerMusicManager by
 * PlayerManagerModule. get() reads the manager from its provider on each call and passes it to the
 * static method. That method calls the module's INSTANCE and rejects null. Nothing is stored
 * besides the provider.
 */
package com.fenrofen.di.common.player;

import com.alrarix.managers.player.PlayerMusicManager;
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCaseCallback;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * No scope is recorded, and this class keeps nothing, so each get() returns a fresh module result.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PlayerManagerModule_ProvidePlayerMusicCallbackFactory implements Factory<PlayerMusicManagerUseCaseCallback> {
  private final Provider<PlayerMusicManager> playerMusicManagerProvider;

  public PlayerManagerModule_ProvidePlayerMusicCallbackFactory(
      Provider<PlayerMusicManager> playerMusicManagerProvider) {
    this.playerMusicManagerProvider = playerMusicManagerProvider;
  }

  @Override
  public PlayerMusicManagerUseCaseCallback get() {
    // Whether the same manager is passed on each call depends entirely on the provider given to
    // the constructor. This class only forwards what the provider returns.
    return providePlayerMusicCallback(playerMusicManagerProvider.get());
  }

  public static PlayerManagerModule_ProvidePlayerMusicCallbackFactory create(
      Provider<PlayerMusicManager> playerMusicManagerProvider) {
    return new PlayerManagerModule_ProvidePlayerMusicCallbackFactory(playerMusicManagerProvider);
  }

  public static PlayerMusicManagerUseCaseCallback providePlayerMusicCallback(
      PlayerMusicManager playerMusicManager) {
    // A null from the module throws a NullPointerException here rather than reaching the caller.
    return Preconditions.checkNotNullFromProvides(PlayerManagerModule.INSTANCE.providePlayerMusicCallback(playerMusicManager));
  }
}
