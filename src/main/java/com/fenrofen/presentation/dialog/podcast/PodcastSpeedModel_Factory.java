/*
 * Builds PodcastSpeedModel instances from four providers: a PlayerMusicManager, a speed use case,
 * a metadata repository and an ApaManager. get() resolves each provider once, in that order, and
 * passes the results to newInstance, which invokes the model constructor. create wraps the public
 * constructor. The metadata lists no qualifiers, so each dependency is bound by its type alone.
 */
package com.fenrofen.presentation.dialog.podcast;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.player.PlayerMusicManager;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCaseSpeed;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PodcastSpeedModel_Factory implements Factory<PodcastSpeedModel> {
  private final Provider<PlayerMusicManager> pmProvider;

  private final Provider<PlayerMusicManagerUseCaseSpeed> useCaseSpeedProvider;

  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<ApaManager> apaManagerProvider;

  public PodcastSpeedModel_Factory(Provider<PlayerMusicManager> pmProvider,
      Provider<PlayerMusicManagerUseCaseSpeed> useCaseSpeedProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<ApaManager> apaManagerProvider) {
    this.pmProvider = pmProvider;
    this.useCaseSpeedProvider = useCaseSpeedProvider;
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.apaManagerProvider = apaManagerProvider;
  }

  @Override
  public PodcastSpeedModel get() {
    // A new model is returned on every call. Nothing is cached here, so whoever calls get()
    // decides how long the model lives.
    return newInstance(pmProvider.get(), useCaseSpeedProvider.get(), apaMetaDataRepositoryProvider.get(), apaManagerProvider.get());
  }

  public static PodcastSpeedModel_Factory create(Provider<PlayerMusicManager> pmProvider,
      Provider<PlayerMusicManagerUseCaseSpeed> useCaseSpeedProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<ApaManager> apaManagerProvider) {
    // Returns a fresh factory each time. Two factories made from the same providers behave the
    // same way, because no state is kept beyond the providers.
    return new PodcastSpeedModel_Factory(pmProvider, useCaseSpeedProvider, apaMetaDataRepositoryProvider, apaManagerProvider);
  }

  public static PodcastSpeedModel newInstance(PlayerMusicManager pm,
      PlayerMusicManagerUseCaseSpeed useCaseSpeed,
      ApaMetaDataRepository apaMetaDataRepository, ApaManager apaManager) {
    // Arguments are passed by position, so their order must stay in step with the
    // PodcastSpeedModel constructor.
    return new PodcastSpeedModel(pm, useCaseSpeed, apaMetaDataRepository, apaManager);
  }
}
