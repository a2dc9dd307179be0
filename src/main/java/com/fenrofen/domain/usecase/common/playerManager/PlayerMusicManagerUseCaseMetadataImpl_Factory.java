/*
 * Supplies PlayerMusicManagerUseCaseMetadataImpl objects to Dagger from a PlayerMusicManager
 * provider and an ApaManager provider. Both are stored at construction. Each get() resolves them
 * and forwards the results through newInstance to the constructor.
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
public final class PlayerMusicManagerUseCaseMetadataImpl_Factory implements Factory<PlayerMusicManagerUseCaseMetadataImpl> {
  private final Provider<PlayerMusicManager> pmProvider;

  private final Provider<ApaManager> apaManagerProvider;

  public PlayerMusicManagerUseCaseMetadataImpl_Factory(Provider<PlayerMusicManager> pmProvider,
      Provider<ApaManager> apaManagerProvider) {
    this.pmProvider = pmProvider;
    this.apaManagerProvider = apaManagerProvider;
  }

  @Override
  public PlayerMusicManagerUseCaseMetadataImpl get() {
    // The player manager is resolved first, then the ApaManager. A failure in the first provider
    // skips the second. Every successful call constructs a new use case.
    return newInstance(pmProvider.get(), apaManagerProvider.get());
  }

  public static PlayerMusicManagerUseCaseMetadataImpl_Factory create(
      Provider<PlayerMusicManager> pmProvider, Provider<ApaManager> apaManagerProvider) {
    return new PlayerMusicManagerUseCaseMetadataImpl_Factory(pmProvider, apaManagerProvider);
  }

  // The parameter order follows the constructor and is relied on by get().
  public static PlayerMusicManagerUseCaseMetadataImpl newInstance(PlayerMusicManager pm,
      ApaManager apaManager) {
    return new PlayerMusicManagerUseCaseMetadataImpl(pm, apaManager);
  }
}
