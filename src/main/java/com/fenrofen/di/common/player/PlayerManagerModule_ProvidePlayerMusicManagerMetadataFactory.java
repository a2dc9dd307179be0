/*
 * Supplies a PlayerMusicManagerUseCaseMetadata built by PlayerManagerModule from a
 * PlayerMusicManager and an ApaManager. The providers are captured at construction. Each get()
 * pulls one value from each and hands them to the static method. That method calls the module's
 * INSTANCE and throws on null. Nothing is cached, so each get() yields a fresh module result.
 */
package com.fenrofen.di.common.player;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.player.PlayerMusicManager;
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCaseMetadata;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * No scope and no qualifiers are recorded for this binding.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PlayerManagerModule_ProvidePlayerMusicManagerMetadataFactory implements Factory<PlayerMusicManagerUseCaseMetadata> {
  private final Provider<PlayerMusicManager> playerMusicManagerProvider;

  private final Provider<ApaManager> apaManagerProvider;

  public PlayerManagerModule_ProvidePlayerMusicManagerMetadataFactory(
      Provider<PlayerMusicManager> playerMusicManagerProvider,
      Provider<ApaManager> apaManagerProvider) {
    this.playerMusicManagerProvider = playerMusicManagerProvider;
    this.apaManagerProvider = apaManagerProvider;
  }

  @Override
  public PlayerMusicManagerUseCaseMetadata get() {
    // The player manager is read before the ApaManager. If either provider throws, no metadata use
    // case is built.
    return providePlayerMusicManagerMetadata(playerMusicManagerProvider.get(), apaManagerProvider.get());
  }

  public static PlayerManagerModule_ProvidePlayerMusicManagerMetadataFactory create(
      Provider<PlayerMusicManager> playerMusicManagerProvider,
      Provider<ApaManager> apaManagerProvider) {
    return new PlayerManagerModule_ProvidePlayerMusicManagerMetadataFactory(playerMusicManagerProvider, apaManagerProvider);
  }

  public static PlayerMusicManagerUseCaseMetadata providePlayerMusicManagerMetadata(
      PlayerMusicManager playerMusicManager, ApaManager apaManager) {
    // A null from the module becomes a NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(PlayerManagerModule.INSTANCE.providePlayerMusicManagerMetadata(playerMusicManager, apaManager));
  }
}
