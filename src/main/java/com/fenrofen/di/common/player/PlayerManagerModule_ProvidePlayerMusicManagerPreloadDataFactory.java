/*
 * Supplies a PlayerMusicManagerUseCasePreloadData that PlayerManagerModule creates from a
 * PlayerMusicManager. The stored provider is queried on every get(), and its value is passed to
 * the static method. That method delegates to the module's INSTANCE and rejects null. This class
 * holds nothing but the provider.
 */
package com.fenrofen.di.common.player;

import com.alrarix.managers.player.PlayerMusicManager;
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCasePreloadData;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Unscoped, so repeated get() calls each invoke the module method again.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PlayerManagerModule_ProvidePlayerMusicManagerPreloadDataFactory implements Factory<PlayerMusicManagerUseCasePreloadData> {
  private final Provider<PlayerMusicManager> playerMusicManagerProvider;

  public PlayerManagerModule_ProvidePlayerMusicManagerPreloadDataFactory(
      Provider<PlayerMusicManager> playerMusicManagerProvider) {
    this.playerMusicManagerProvider = playerMusicManagerProvider;
  }

  @Override
  public PlayerMusicManagerUseCasePreloadData get() {
    // Each call reads the provider anew, so the resulting use case wraps whatever manager the
    // provider returns at that moment.
    return providePlayerMusicManagerPreloadData(playerMusicManagerProvider.get());
  }

  public static PlayerManagerModule_ProvidePlayerMusicManagerPreloadDataFactory create(
      Provider<PlayerMusicManager> playerMusicManagerProvider) {
    return new PlayerManagerModule_ProvidePlayerMusicManagerPreloadDataFactory(playerMusicManagerProvider);
  }

  public static PlayerMusicManagerUseCasePreloadData providePlayerMusicManagerPreloadData(
      PlayerMusicManager playerMusicManager) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(PlayerManagerModule.INSTANCE.providePlayerMusicManagerPreloadData(playerMusicManager));
  }
}
