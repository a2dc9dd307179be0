/*
 * Creates PlayerMusicManagerUseCaseMediaIconImpl objects for Dagger from four providers: a
 * PlayerMusicManager, an ApaManager, a MemCacheHelper and a PlayerInteractionsEventAnalytics. The
 * constructor and create() only store the providers. get() resolves all four in order and passes
 * them to newInstance, which calls the constructor with the same ordering.
 */
package com.fenrofen.domain.usecase.common.playerManager;

import com.alrarix.firebase.playerinteractions.PlayerInteractionsEventAnalytics;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.utils.MemCacheHelper;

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
public final class PlayerMusicManagerUseCaseMediaIconImpl_Factory implements Factory<PlayerMusicManagerUseCaseMediaIconImpl> {
  // All four provider fields are final and set only in the constructor, so the factory's wiring
  // cannot change after it is built.
  private final Provider<PlayerMusicManager> pmProvider;

  private final Provider<ApaManager> apaManagerProvider;

  private final Provider<MemCacheHelper> memCacheHelperProvider;

  private final Provider<PlayerInteractionsEventAnalytics> playerInteractionsEventAnalyticsProvider;

  public PlayerMusicManagerUseCaseMediaIconImpl_Factory(Provider<PlayerMusicManager> pmProvider,
      Provider<ApaManager> apaManagerProvider, Provider<MemCacheHelper> memCacheHelperProvider,
      Provider<PlayerInteractionsEventAnalytics> playerInteractionsEventAnalyticsProvider) {
    this.pmProvider = pmProvider;
    this.apaManagerProvider = apaManagerProvider;
    this.memCacheHelperProvider = memCacheHelperProvider;
    this.playerInteractionsEventAnalyticsProvider = playerInteractionsEventAnalyticsProvider;
  }

  @Override
  public PlayerMusicManagerUseCaseMediaIconImpl get() {
    // The providers are queried left to right: player manager, ApaManager, cache helper, then
    // analytics. An exception from any of them stops the call before construction, leaving the
    // later providers unqueried. Each successful call yields a new object.
    return newInstance(pmProvider.get(), apaManagerProvider.get(), memCacheHelperProvider.get(), playerInteractionsEventAnalyticsProvider.get());
  }

  public static PlayerMusicManagerUseCaseMediaIconImpl_Factory create(
      Provider<PlayerMusicManager> pmProvider, Provider<ApaManager> apaManagerProvider,
      Provider<MemCacheHelper> memCacheHelperProvider,
      Provider<PlayerInteractionsEventAnalytics> playerInteractionsEventAnalyticsProvider) {
    return new PlayerMusicManagerUseCaseMediaIconImpl_Factory(pmProvider, apaManagerProvider, memCacheHelperProvider, playerInteractionsEventAnalyticsProvider);
  }

  // Because the four parameters have distinct types, a mismatch with the constructor would fail to
  // compile rather than silently swap dependencies.
  public static PlayerMusicManagerUseCaseMediaIconImpl newInstance(PlayerMusicManager pm,
      ApaManager apaManager, MemCacheHelper memCacheHelper,
      PlayerInteractionsEventAnalytics playerInteractionsEventAnalytics) {
    return new PlayerMusicManagerUseCaseMediaIconImpl(pm, apaManager, memCacheHelper, playerInteractionsEventAnalytics);
  }
}
