/*
 * Produces PlayerMusicManagerUseCaseErrorImpl objects for Dagger from two providers, a
 * PlayerMusicManager and an ApaManager. The constructor and create() store both providers. get()
 * resolves them and forwards the values through newInstance to the constructor.
 */
package com.fenrofen.domain.usecase.common.playerManager;

import com.alrarix.managers.ApaManager;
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
public final class PlayerMusicManagerUseCaseErrorImpl_Factory implements Factory<PlayerMusicManagerUseCaseErrorImpl> {
  private final Provider<PlayerMusicManager> pmProvider;

  // Kept alongside pmProvider; both are read fresh on every get().
  private final Provider<ApaManager> apaManagerProvider;

  public PlayerMusicManagerUseCaseErrorImpl_Factory(Provider<PlayerMusicManager> pmProvider,
      Provider<ApaManager> apaManagerProvider) {
    this.pmProvider = pmProvider;
    this.apaManagerProvider = apaManagerProvider;
  }

  @Override
  public PlayerMusicManagerUseCaseErrorImpl get() {
    // Arguments are evaluated left to right, so the player manager is resolved before the
    // ApaManager. If the first provider throws, the second is never queried.
    return newInstance(pmProvider.get(), apaManagerProvider.get());
  }

  public static PlayerMusicManagerUseCaseErrorImpl_Factory create(
      Provider<PlayerMusicManager> pmProvider, Provider<ApaManager> apaManagerProvider) {
    return new PlayerMusicManagerUseCaseErrorImpl_Factory(pmProvider, apaManagerProvider);
  }

  // The parameter order matches the constructor, and get() depends on it.
  public static PlayerMusicManagerUseCaseErrorImpl newInstance(PlayerMusicManager pm,
      ApaManager apaManager) {
    return new PlayerMusicManagerUseCaseErrorImpl(pm, apaManager);
  }
}
