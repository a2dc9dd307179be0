/*
 * Builds PlayerViewModel instances from thirteen providers: a PlayerMusicManager, nine
 * player-manager use-case types, an ImageManagerRepository and two coroutine dispatchers. The
 * constructor and create only store the providers. Each get call asks every provider for a value
 * in turn and hands the thirteen results to newInstance, which passes them to the view model
 * constructor in the same order. QualifierMetadata lists the IODispatcher and MainDispatcher
 * qualifiers, so the graph separates the two dispatchers by qualifier. This class separates them
 * only by their position in each argument list.
 */
package com.fenrofen.presentation.player;

import com.alrarix.managers.player.PlayerMusicManager;
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository;
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCaseCallback;
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCaseError;
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCaseListChangeImpl;
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCaseMediaIcon;
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCaseMetadata;
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCasePreloadData;
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCaseProgress;
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCaseSpeed;
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCaseTimer;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata({
    "com.fenrofen.di.common.IODispatcher",
    "com.fenrofen.di.common.MainDispatcher"
})
@DaggerGenerated
public final class PlayerViewModel_Factory implements Factory<PlayerViewModel> {
  // Every field keeps a provider rather than a value, so no dependency is created until get runs.
  // Whether a provider hands out a shared or a new object is decided by the graph, not here.
  private final Provider<PlayerMusicManager> pmProvider;

  private final Provider<PlayerMusicManagerUseCaseSpeed> useCaseSpeedProvider;

  private final Provider<PlayerMusicManagerUseCaseTimer> useCaseTimerProvider;

  private final Provider<PlayerMusicManagerUseCaseMetadata> useCaseMetadataProvider;

  private final Provider<PlayerMusicManagerUseCaseMediaIcon> useCaseIconProvider;

  private final Provider<PlayerMusicManagerUseCaseProgress> useCaseProgressProvider;

  private final Provider<PlayerMusicManagerUseCasePreloadData> useCasePreloadDataProvider;

  // This field is typed to PlayerMusicManagerUseCaseListChangeImpl exactly as named, so the graph
  // needs a binding for that precise type.
  private final Provider<PlayerMusicManagerUseCaseListChangeImpl> useCaseListChangeProvider;

  private final Provider<PlayerMusicManagerUseCaseError> useCaseErrorProvider;

  private final Provider<PlayerMusicManagerUseCaseCallback> useCasePlayerListenerProvider;

  private final Provider<ImageManagerRepository> imageManagerRepoProvider;

  // dispatcherProvider and mainDispatcherProvider share the CoroutineDispatcher type, and only
  // their slot in the argument lists keeps them apart. Swapping them in the constructor, in create
  // or in newInstance would still compile but would hand each dispatcher to the other's parameter.
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  // The constructor stores the providers without any checks, so a null provider is not caught here
  // and fails only later, when get calls it.
  public PlayerViewModel_Factory(Provider<PlayerMusicManager> pmProvider,
      Provider<PlayerMusicManagerUseCaseSpeed> useCaseSpeedProvider,
      Provider<PlayerMusicManagerUseCaseTimer> useCaseTimerProvider,
      Provider<PlayerMusicManagerUseCaseMetadata> useCaseMetadataProvider,
      Provider<PlayerMusicManagerUseCaseMediaIcon> useCaseIconProvider,
      Provider<PlayerMusicManagerUseCaseProgress> useCaseProgressProvider,
      Provider<PlayerMusicManagerUseCasePreloadData> useCasePreloadDataProvider,
      Provider<PlayerMusicManagerUseCaseListChangeImpl> useCaseListChangeProvider,
      Provider<PlayerMusicManagerUseCaseError> useCaseErrorProvider,
      Provider<PlayerMusicManagerUseCaseCallback> useCasePlayerListenerProvider,
      Provider<ImageManagerRepository> imageManagerRepoProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    this.pmProvider = pmProvider;
    this.useCaseSpeedProvider = useCaseSpeedProvider;
    this.useCaseTimerProvider = useCaseTimerProvider;
    this.useCaseMetadataProvider = useCaseMetadataProvider;
    this.useCaseIconProvider = useCaseIconProvider;
    this.useCaseProgressProvider = useCaseProgressProvider;
    this.useCasePreloadDataProvider = useCasePreloadDataProvider;
    this.useCaseListChangeProvider = useCaseListChangeProvider;
    this.useCaseErrorProvider = useCaseErrorProvider;
    this.useCasePlayerListenerProvider = useCasePlayerListenerProvider;
    this.imageManagerRepoProvider = imageManagerRepoProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  @Override
  public PlayerViewModel get() {
    // Providers are queried left to right in constructor order. One that throws aborts the build
    // before any view model exists. Every successful call yields a new PlayerViewModel, even when
    // some providers return shared objects.
    return newInstance(pmProvider.get(), useCaseSpeedProvider.get(), useCaseTimerProvider.get(), useCaseMetadataProvider.get(), useCaseIconProvider.get(), useCaseProgressProvider.get(), useCasePreloadDataProvider.get(), useCaseListChangeProvider.get(), useCaseErrorProvider.get(), useCasePlayerListenerProvider.get(), imageManagerRepoProvider.get(), dispatcherProvider.get(), mainDispatcherProvider.get());
  }

  // Static counterpart of the constructor with the same parameter order. It returns a new factory
  // on each call rather than a cached one.
  public static PlayerViewModel_Factory create(Provider<PlayerMusicManager> pmProvider,
      Provider<PlayerMusicManagerUseCaseSpeed> useCaseSpeedProvider,
      Provider<PlayerMusicManagerUseCaseTimer> useCaseTimerProvider,
      Provider<PlayerMusicManagerUseCaseMetadata> useCaseMetadataProvider,
      Provider<PlayerMusicManagerUseCaseMediaIcon> useCaseIconProvider,
      Provider<PlayerMusicManagerUseCaseProgress> useCaseProgressProvider,
      Provider<PlayerMusicManagerUseCasePreloadData> useCasePreloadDataProvider,
      Provider<PlayerMusicManagerUseCaseListChangeImpl> useCaseListChangeProvider,
      Provider<PlayerMusicManagerUseCaseError> useCaseErrorProvider,
      Provider<PlayerMusicManagerUseCaseCallback> useCasePlayerListenerProvider,
      Provider<ImageManagerRepository> imageManagerRepoProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    return new PlayerViewModel_Factory(pmProvider, useCaseSpeedProvider, useCaseTimerProvider, useCaseMetadataProvider, useCaseIconProvider, useCaseProgressProvider, useCasePreloadDataProvider, useCaseListChangeProvider, useCaseErrorProvider, useCasePlayerListenerProvider, imageManagerRepoProvider, dispatcherProvider, mainDispatcherProvider);
  }

  // Lets callers that already hold all thirteen dependencies build the view model without
  // providers. The last two parameters follow the same positional rule as the two dispatcher
  // fields.
  public static PlayerViewModel newInstance(PlayerMusicManager pm,
      PlayerMusicManagerUseCaseSpeed useCaseSpeed,
      PlayerMusicManagerUseCaseTimer useCaseTimer,
      PlayerMusicManagerUseCaseMetadata useCaseMetadata,
      PlayerMusicManagerUseCaseMediaIcon useCaseIcon,
      PlayerMusicManagerUseCaseProgress useCaseProgress,
      PlayerMusicManagerUseCasePreloadData useCasePreloadData,
      PlayerMusicManagerUseCaseListChangeImpl useCaseListChange,
      PlayerMusicManagerUseCaseError useCaseError,
      PlayerMusicManagerUseCaseCallback useCasePlayerListener,
      ImageManagerRepository imageManagerRepo, CoroutineDispatcher dispatcher,
      CoroutineDispatcher mainDispatcher) {
    return new PlayerViewModel(pm, useCaseSpeed, useCaseTimer, useCaseMetadata, useCaseIcon, useCaseProgress, useCasePreloadData, useCaseListChange, useCaseError, useCasePlayerListener, imageManagerRepo, dispatcher, mainDispatcher);
  }
}
