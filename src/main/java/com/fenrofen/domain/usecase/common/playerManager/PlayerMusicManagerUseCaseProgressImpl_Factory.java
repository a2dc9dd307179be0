/*
 * Produces PlayerMusicManagerUseCaseProgressImpl objects for Dagger. It holds a single
 * PlayerMusicManager provider and, on each get(), resolves it and hands the manager to newInstance
 * for construction.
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
public final class PlayerMusicManagerUseCaseProgressImpl_Factory implements Factory<PlayerMusicManagerUseCaseProgressImpl> {
  private final Provider<PlayerMusicManager> pmProvider;

  public PlayerMusicManagerUseCaseProgressImpl_Factory(Provider<PlayerMusicManager> pmProvider) {
    this.pmProvider = pmProvider;
  }

  @Override
  public PlayerMusicManagerUseCaseProgressImpl get() {
    // Constructs a fresh object per call. Any provider exception propagates from here, before
    // construction.
    return newInstance(pmProvider.get());
  }

  public static PlayerMusicManagerUseCaseProgressImpl_Factory create(
      Provider<PlayerMusicManager> pmProvider) {
    return new PlayerMusicManagerUseCaseProgressImpl_Factory(pmProvider);
  }

  // Direct construction path that needs no provider.
  public static PlayerMusicManagerUseCaseProgressImpl newInstance(PlayerMusicManager pm) {
    return new PlayerMusicManagerUseCaseProgressImpl(pm);
  }
}
