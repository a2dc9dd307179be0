/*
 * Supplies a PlayerMusicManagerUseCaseError that PlayerManagerModule builds from a
 * PlayerMusicManager and an ApaManager. The two providers are stored at construction. Each get()
 * reads both and passes them to the static method, which delegates to the module's INSTANCE and
 * throws if it returns null. No built value is kept, so every get() invokes the module again.
 */
package com.fenrofen.di.common.player;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.player.PlayerMusicManager;
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCaseError;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The empty scope and qualifier markers mean the binding is unscoped and neither input is
 * qualified.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PlayerManagerModule_ProvidePlayerMusicErrorFactory implements Factory<PlayerMusicManagerUseCaseError> {
  private final Provider<PlayerMusicManager> playerMusicManagerProvider;

  private final Provider<ApaManager> apaManagerProvider;

  public PlayerManagerModule_ProvidePlayerMusicErrorFactory(
      Provider<PlayerMusicManager> playerMusicManagerProvider,
      Provider<ApaManager> apaManagerProvider) {
    this.playerMusicManagerProvider = playerMusicManagerProvider;
    this.apaManagerProvider = apaManagerProvider;
  }

  @Override
  public PlayerMusicManagerUseCaseError get() {
    // The player manager is obtained before the ApaManager, because Java evaluates arguments left
    // to right. If the first provider throws, the second is never called.
    return providePlayerMusicError(playerMusicManagerProvider.get(), apaManagerProvider.get());
  }

  public static PlayerManagerModule_ProvidePlayerMusicErrorFactory create(
      Provider<PlayerMusicManager> playerMusicManagerProvider,
      Provider<ApaManager> apaManagerProvider) {
    return new PlayerManagerModule_ProvidePlayerMusicErrorFactory(playerMusicManagerProvider, apaManagerProvider);
  }

  public static PlayerMusicManagerUseCaseError providePlayerMusicError(
      PlayerMusicManager playerMusicManager, ApaManager apaManager) {
    // A null result becomes a NullPointerException instead of a null error use case.
    return Preconditions.checkNotNullFromProvides(PlayerManagerModule.INSTANCE.providePlayerMusicError(playerMusicManager, apaManager));
  }
}
