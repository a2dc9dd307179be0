/*
 * Builds PlayerMusicManagerUseCasePreloadDataImpl objects for Dagger from one PlayerMusicManager
 * provider. The provider is kept in a field, and each get() resolves it and passes the manager to
 * newInstance.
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
public final class PlayerMusicManagerUseCasePreloadDataImpl_Factory implements Factory<PlayerMusicManagerUseCasePreloadDataImpl> {
  private final Provider<PlayerMusicManager> pmProvider;

  public PlayerMusicManagerUseCasePreloadDataImpl_Factory(
      Provider<PlayerMusicManager> pmProvider) {
    this.pmProvider = pmProvider;
  }

  @Override
  public PlayerMusicManagerUseCasePreloadDataImpl get() {
    // The manager is looked up at call time. A new PlayerMusicManagerUseCasePreloadDataImpl is
    // created per call.
    return newInstance(pmProvider.get());
  }

  public static PlayerMusicManagerUseCasePreloadDataImpl_Factory create(
      Provider<PlayerMusicManager> pmProvider) {
    return new PlayerMusicManagerUseCasePreloadDataImpl_Factory(pmProvider);
  }

  // Lets callers with a manager in hand skip the provider.
  public static PlayerMusicManagerUseCasePreloadDataImpl newInstance(PlayerMusicManager pm) {
    return new PlayerMusicManagerUseCasePreloadDataImpl(pm);
  }
}
