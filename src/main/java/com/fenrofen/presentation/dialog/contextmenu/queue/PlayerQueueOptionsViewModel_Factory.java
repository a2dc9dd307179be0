/*
 * Builds PlayerQueueOptionsViewModel instances from three providers: a metadata repository, the
 * player music manager and a utility use case. No qualifier is recorded, so each dependency is
 * bound by its type alone. get() draws one value from each provider and passes them to newInstance
 * in constructor order. create() only wraps the providers, so a factory can be set up before any
 * dependency exists.
 */
package com.fenrofen.presentation.dialog.contextmenu.queue;

import com.alrarix.managers.player.PlayerMusicManager;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.usecase.common.UtilUseCase;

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
    "rawtypes"
})
public final class PlayerQueueOptionsViewModel_Factory implements Factory<PlayerQueueOptionsViewModel> {
  // The three providers are fields rather than resolved values, so each dependency is looked up on
  // every get() call, not once at construction.
  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  private final Provider<PlayerMusicManager> playerMusicManagerProvider;

  private final Provider<UtilUseCase> utilUseCaseProvider;

  public PlayerQueueOptionsViewModel_Factory(Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<PlayerMusicManager> playerMusicManagerProvider,
      Provider<UtilUseCase> utilUseCaseProvider) {
    this.apaRepositoryProvider = apaRepositoryProvider;
    this.playerMusicManagerProvider = playerMusicManagerProvider;
    this.utilUseCaseProvider = utilUseCaseProvider;
  }

  @Override
  public PlayerQueueOptionsViewModel get() {
    // The providers are called in argument order, repository, manager, then use case, and each
    // call produces a new view model.
    return newInstance(apaRepositoryProvider.get(), playerMusicManagerProvider.get(), utilUseCaseProvider.get());
  }

  public static PlayerQueueOptionsViewModel_Factory create(
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<PlayerMusicManager> playerMusicManagerProvider,
      Provider<UtilUseCase> utilUseCaseProvider) {
    return new PlayerQueueOptionsViewModel_Factory(apaRepositoryProvider, playerMusicManagerProvider, utilUseCaseProvider);
  }

  // The parameter order must match the PlayerQueueOptionsViewModel constructor exactly, or the
  // dependencies would land in the wrong slots.
  public static PlayerQueueOptionsViewModel newInstance(ApaMetaDataRepository apaRepository,
      PlayerMusicManager playerMusicManager, UtilUseCase utilUseCase) {
    return new PlayerQueueOptionsViewModel(apaRepository, playerMusicManager, utilUseCase);
  }
}
