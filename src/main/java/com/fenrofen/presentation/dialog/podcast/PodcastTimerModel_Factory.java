/*
 * Builds PodcastTimerModel instances from providers for a PlayerMusicManager, an ApaManager and a
 * timer use case. get() resolves the three providers in that order and hands the values to
 * newInstance, which calls the model constructor. The metadata lists no qualifiers, so each
 * dependency is matched by its type alone.
 */
package com.fenrofen.presentation.dialog.podcast;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.player.PlayerMusicManager;
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCaseTimer;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PodcastTimerModel_Factory implements Factory<PodcastTimerModel> {
  private final Provider<PlayerMusicManager> pmProvider;

  private final Provider<ApaManager> apaManagerProvider;

  private final Provider<PlayerMusicManagerUseCaseTimer> useCaseTimerProvider;

  public PodcastTimerModel_Factory(Provider<PlayerMusicManager> pmProvider,
      Provider<ApaManager> apaManagerProvider,
      Provider<PlayerMusicManagerUseCaseTimer> useCaseTimerProvider) {
    this.pmProvider = pmProvider;
    this.apaManagerProvider = apaManagerProvider;
    this.useCaseTimerProvider = useCaseTimerProvider;
  }

  @Override
  public PodcastTimerModel get() {
    // Every call resolves the providers again and returns a new model. An exception from any
    // provider stops construction and reaches the caller.
    return newInstance(pmProvider.get(), apaManagerProvider.get(), useCaseTimerProvider.get());
  }

  public static PodcastTimerModel_Factory create(Provider<PlayerMusicManager> pmProvider,
      Provider<ApaManager> apaManagerProvider,
      Provider<PlayerMusicManagerUseCaseTimer> useCaseTimerProvider) {
    return new PodcastTimerModel_Factory(pmProvider, apaManagerProvider, useCaseTimerProvider);
  }

  public static PodcastTimerModel newInstance(PlayerMusicManager pm, ApaManager apaManager,
      PlayerMusicManagerUseCaseTimer useCaseTimer) {
    // The order of the parameters here, with pm first and then apaManager, differs from
    // PodcastSpeedModel's and must match the PodcastTimerModel constructor.
    return new PodcastTimerModel(pm, apaManager, useCaseTimer);
  }
}
