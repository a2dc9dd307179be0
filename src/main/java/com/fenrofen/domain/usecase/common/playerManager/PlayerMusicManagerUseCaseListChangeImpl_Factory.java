/*
 * Builds PlayerMusicManagerUseCaseListChangeImpl objects for Dagger from one PlayerMusicManager
 * provider. The provider is stored once, and each get() resolves it and delegates construction to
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
public final class PlayerMusicManagerUseCaseListChangeImpl_Factory implements Factory<PlayerMusicManagerUseCaseListChangeImpl> {
  private final Provider<PlayerMusicManager> pmProvider;

  public PlayerMusicManagerUseCaseListChangeImpl_Factory(
      Provider<PlayerMusicManager> pmProvider) {
    this.pmProvider = pmProvider;
  }

  @Override
  public PlayerMusicManagerUseCaseListChangeImpl get() {
    // A new object is returned on every call. Sharing of the manager is decided by the provider's
    // binding, not here.
    return newInstance(pmProvider.get());
  }

  public static PlayerMusicManagerUseCaseListChangeImpl_Factory create(
      Provider<PlayerMusicManager> pmProvider) {
    return new PlayerMusicManagerUseCaseListChangeImpl_Factory(pmProvider);
  }

  // Direct construction for callers already holding a PlayerMusicManager.
  public static PlayerMusicManagerUseCaseListChangeImpl newInstance(PlayerMusicManager pm) {
    return new PlayerMusicManagerUseCaseListChangeImpl(pm);
  }
}
