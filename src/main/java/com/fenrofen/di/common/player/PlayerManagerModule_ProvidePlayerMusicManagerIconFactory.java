/*
 * Supplies a PlayerMusicManagerUseCaseMediaIcon that PlayerManagerModule assembles from four
 * inputs: a PlayerMusicManager, an ApaManager, a MemCacheHelper and
 * PlayerInteractionsEventAnalytics. The constructor, or create, stores one provider for each
 * input. Each get() reads all four providers in parameter order and passes the values to the
 * static method. That method delegates to the module's INSTANCE and rejects a null result. No
 * built instance is kept, so every get() produces a new module result.
 */
package com.fenrofen.di.common.player;

import com.alrarix.firebase.playerinteractions.PlayerInteractionsEventAnalytics;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.utils.MemCacheHelper;
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCaseMediaIcon;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The empty markers mean this binding is unscoped and none of its four inputs are qualified.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PlayerManagerModule_ProvidePlayerMusicManagerIconFactory implements Factory<PlayerMusicManagerUseCaseMediaIcon> {
  private final Provider<PlayerMusicManager> playerMusicManagerProvider;

  private final Provider<ApaManager> apaManagerProvider;

  private final Provider<MemCacheHelper> memCacheProvider;

  private final Provider<PlayerInteractionsEventAnalytics> playerInteractionsEventAnalyticsProvider;

  // The providers must be given in this order. create and the static method use the same order,
  // and swapping two providers of the same type would compile but feed wrong values.
  public PlayerManagerModule_ProvidePlayerMusicManagerIconFactory(
      Provider<PlayerMusicManager> playerMusicManagerProvider,
      Provider<ApaManager> apaManagerProvider, Provider<MemCacheHelper> memCacheProvider,
      Provider<PlayerInteractionsEventAnalytics> playerInteractionsEventAnalyticsProvider) {
    this.playerMusicManagerProvider = playerMusicManagerProvider;
    this.apaManagerProvider = apaManagerProvider;
    this.memCacheProvider = memCacheProvider;
    this.playerInteractionsEventAnalyticsProvider = playerInteractionsEventAnalyticsProvider;
  }

  @Override
  public PlayerMusicManagerUseCaseMediaIcon get() {
    // Java evaluates arguments left to right: player manager, ApaManager, MemCacheHelper, then
    // analytics. An exception from any provider prevents the later providers and the module method
    // from running.
    return providePlayerMusicManagerIcon(playerMusicManagerProvider.get(), apaManagerProvider.get(), memCacheProvider.get(), playerInteractionsEventAnalyticsProvider.get());
  }

  public static PlayerManagerModule_ProvidePlayerMusicManagerIconFactory create(
      Provider<PlayerMusicManager> playerMusicManagerProvider,
      Provider<ApaManager> apaManagerProvider, Provider<MemCacheHelper> memCacheProvider,
      Provider<PlayerInteractionsEventAnalytics> playerInteractionsEventAnalyticsProvider) {
    return new PlayerManagerModule_ProvidePlayerMusicManagerIconFactory(playerMusicManagerProvider, apaManagerProvider, memCacheProvider, playerInteractionsEventAnalyticsProvider);
  }

  public static PlayerMusicManagerUseCaseMediaIcon providePlayerMusicManagerIcon(
      PlayerMusicManager playerMusicManager, ApaManager apaManager, MemCacheHelper memCache,
      PlayerInteractionsEventAnalytics playerInteractionsEventAnalytics) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(PlayerManagerModule.INSTANCE.providePlayerMusicManagerIcon(playerMusicManager, apaManager, memCache, playerInteractionsEventAnalytics));
  }
}
