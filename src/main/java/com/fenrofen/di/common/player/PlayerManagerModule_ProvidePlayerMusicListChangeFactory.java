/*
 * Supplies a PlayerMusicManagerUseCaseListChange built by PlayerManagerModule from a
 * PlayerMusicManager. get() pulls the manager from the stored provider and forwards it to the
 * static method. That method calls the module's INSTANCE and rejects null. Each call builds anew,
 * since nothing is cached here.
 */
package com.fenrofen.di.common.player;

import com.alrarix.managers.player.PlayerMusicManager;
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCaseListChange;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PlayerManagerModule_ProvidePlayerMusicListChangeFactory implements Factory<PlayerMusicManagerUseCaseListChange> {
  private final Provider<PlayerMusicManager> playerMusicManagerProvider;

  // The provider is stored unchecked. A null provider surfaces only as a NullPointerException on
  // the first get().
  public PlayerManagerModule_ProvidePlayerMusicListChangeFactory(
      Provider<PlayerMusicManager> playerMusicManagerProvider) {
    this.playerMusicManagerProvider = playerMusicManagerProvider;
  }

  @Override
  public PlayerMusicManagerUseCaseListChange get() {
    // The provider is read on every call, so a provider that returns different managers yields
    // list-change use cases bound to different managers.
    return providePlayerMusicListChange(playerMusicManagerProvider.get());
  }

  public static PlayerManagerModule_ProvidePlayerMusicListChangeFactory create(
      Provider<PlayerMusicManager> playerMusicManagerProvider) {
    return new PlayerManagerModule_ProvidePlayerMusicListChangeFactory(playerMusicManagerProvider);
  }

  public static PlayerMusicManagerUseCaseListChange providePlayerMusicListChange(
      PlayerMusicManager playerMusicManager) {
    // Throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(PlayerManagerModule.INSTANCE.providePlayerMusicListChange(playerMusicManager));
  }
}
