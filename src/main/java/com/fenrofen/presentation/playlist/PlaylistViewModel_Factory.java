/*
 * Builds PlaylistViewModel objects for dependency injection. The constructor stores ten providers,
 * and each get() call pulls one value from every provider and hands them to newInstance, which
 * calls the view model's constructor with them in the same order. create is the static way to
 * build the factory from providers. newInstance lets callers construct the view model from ready
 * objects without any provider. Nothing is cached between calls, so each get() yields a new view
 * model, and whether a dependency is fresh or shared is decided by its own provider's binding.
 */
package com.fenrofen.presentation.playlist;

import com.alrarix.repository.interfaces.MyFavoriteSongsRepository;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.data.repository.playlists.LikedSongsDownloadRepository;
import com.fenrofen.domain.download.DownloadPlayListUseCase;
import com.fenrofen.domain.playlist.PlayListInfoUseCase;
import com.fenrofen.domain.playlist.PlayListUseCase;
import com.fenrofen.domain.playlist.PlaylistAnalyticsUseCase;
import com.fenrofen.domain.reproductionplaylist.ReproductionPlayListUseCase;
import com.fenrofen.domain.usecase.common.ErrorDialogLabelUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.fenrofen.di.common.IODispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PlaylistViewModel_Factory implements Factory<PlaylistViewModel> {
  // Providers are held instead of values so nothing is resolved until get() runs; each field lines
  // up with one PlaylistViewModel constructor argument.
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<PlayListInfoUseCase> infoUseCaseProvider;

  private final Provider<PlaylistAnalyticsUseCase> playlistAnalyticsUseCaseProvider;

  private final Provider<ReproductionPlayListUseCase> reproductionPlayListUseCaseProvider;

  private final Provider<DownloadPlayListUseCase> downloadPlayListUseCaseProvider;

  private final Provider<PlayListUseCase> playListUseCaseProvider;

  private final Provider<ErrorDialogLabelUseCase> errorDialogUseCaseProvider;

  private final Provider<MyFavoriteSongsRepository> repositoryProvider;

  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<LikedSongsDownloadRepository> likedSongsDownloadRepositoryImplProvider;

  // Takes providers in the same order as the view model's constructor parameters. None is checked
  // for null here, so a null provider fails only later, with a NullPointerException inside get().
  public PlaylistViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<PlayListInfoUseCase> infoUseCaseProvider,
      Provider<PlaylistAnalyticsUseCase> playlistAnalyticsUseCaseProvider,
      Provider<ReproductionPlayListUseCase> reproductionPlayListUseCaseProvider,
      Provider<DownloadPlayListUseCase> downloadPlayListUseCaseProvider,
      Provider<PlayListUseCase> playListUseCaseProvider,
      Provider<ErrorDialogLabelUseCase> errorDialogUseCaseProvider,
      Provider<MyFavoriteSongsRepository> repositoryProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<LikedSongsDownloadRepository> likedSongsDownloadRepositoryImplProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.infoUseCaseProvider = infoUseCaseProvider;
    this.playlistAnalyticsUseCaseProvider = playlistAnalyticsUseCaseProvider;
    this.reproductionPlayListUseCaseProvider = reproductionPlayListUseCaseProvider;
    this.downloadPlayListUseCaseProvider = downloadPlayListUseCaseProvider;
    this.playListUseCaseProvider = playListUseCaseProvider;
    this.errorDialogUseCaseProvider = errorDialogUseCaseProvider;
    this.repositoryProvider = repositoryProvider;
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.likedSongsDownloadRepositoryImplProvider = likedSongsDownloadRepositoryImplProvider;
  }

  @Override
  public PlaylistViewModel get() {
    // Each provider is asked exactly once per call, left to right in argument order, so a provider
    // that throws stops construction before later ones are touched. For example, if the fourth
    // provider (the reproduction use case) throws, the download, playlist, error-label and three
    // repository providers are never called and no view model is built.
    return newInstance(dispatcherProvider.get(), infoUseCaseProvider.get(), playlistAnalyticsUseCaseProvider.get(), reproductionPlayListUseCaseProvider.get(), downloadPlayListUseCaseProvider.get(), playListUseCaseProvider.get(), errorDialogUseCaseProvider.get(), repositoryProvider.get(), apaMetaDataRepositoryProvider.get(), likedSongsDownloadRepositoryImplProvider.get());
  }

  // Static entry point equivalent to the constructor, letting wiring code obtain the factory
  // without calling new.
  public static PlaylistViewModel_Factory create(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<PlayListInfoUseCase> infoUseCaseProvider,
      Provider<PlaylistAnalyticsUseCase> playlistAnalyticsUseCaseProvider,
      Provider<ReproductionPlayListUseCase> reproductionPlayListUseCaseProvider,
      Provider<DownloadPlayListUseCase> downloadPlayListUseCaseProvider,
      Provider<PlayListUseCase> playListUseCaseProvider,
      Provider<ErrorDialogLabelUseCase> errorDialogUseCaseProvider,
      Provider<MyFavoriteSongsRepository> repositoryProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<LikedSongsDownloadRepository> likedSongsDownloadRepositoryImplProvider) {
    return new PlaylistViewModel_Factory(dispatcherProvider, infoUseCaseProvider, playlistAnalyticsUseCaseProvider, reproductionPlayListUseCaseProvider, downloadPlayListUseCaseProvider, playListUseCaseProvider, errorDialogUseCaseProvider, repositoryProvider, apaMetaDataRepositoryProvider, likedSongsDownloadRepositoryImplProvider);
  }

  // Bypasses providers entirely: the already-built objects are forwarded positionally to the
  // PlaylistViewModel constructor, so this parameter order must stay in step with that constructor
  // and with the call in get().
  public static PlaylistViewModel newInstance(CoroutineDispatcher dispatcher,
      PlayListInfoUseCase pliuc, PlaylistAnalyticsUseCase pauc,
      ReproductionPlayListUseCase rpluc, DownloadPlayListUseCase dpluc, PlayListUseCase pluc,
      ErrorDialogLabelUseCase edluc, MyFavoriteSongsRepository repository,
      ApaMetaDataRepository apaMetaDataRepository,
      LikedSongsDownloadRepository likedSongsDownloadRepository) {
    return new PlaylistViewModel(dispatcher, pliuc, pauc, rpluc, dpluc, pluc, edluc, repository, apaMetaDataRepository, likedSongsDownloadRepository);
  }
}
