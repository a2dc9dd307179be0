/*
 * Builds EditPlaylistDialogViewModel for the dependency graph from eleven providers of use cases,
 * repositories and a coroutine dispatcher. The graph creates one factory through create or the
 * constructor, which keeps each provider in a final field. Then get asks every provider for a
 * value and hands all eleven, in one fixed order, to newInstance, which calls the ViewModel
 * constructor.
 */
package com.fenrofen.presentation.dialog.contextmenu.editplaylist;

import com.alrarix.repository.interfaces.MyFavoriteSongsRepository;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.data.repository.playlists.LikedSongsDownloadRepository;
import com.fenrofen.domain.dialog.EditPlaylistDialogInitUseCase;
import com.fenrofen.domain.dialog.EditPlaylistDialogOptUseCase;
import com.fenrofen.domain.download.DownloadPlayListUseCase;
import com.fenrofen.domain.playlist.PlayListInfoUseCase;
import com.fenrofen.domain.playlist.PlaylistDeletionUseCase;
import com.fenrofen.domain.usecase.common.UtilUseCase;
import com.fenrofen.domain.usecase.dialog.PlaylistDialogAnalyticUseCaseImpl;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Records a qualifier used on one of the injected bindings, so the graph must supply the binding
 * that carries it rather than an unqualified one of the same type.
 */
@ScopeMetadata
@QualifierMetadata("com.fenrofen.di.common.IODispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EditPlaylistDialogViewModel_Factory implements Factory<EditPlaylistDialogViewModel> {
  private final Provider<PlaylistDialogAnalyticUseCaseImpl> analyticUseCaseImplProvider;

  private final Provider<EditPlaylistDialogInitUseCase> useCaseProvider;

  // Which dispatcher the ViewModel runs its work on depends entirely on the binding the graph
  // resolved for this provider.
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<DownloadPlayListUseCase> downloadPlayListUseCaseProvider;

  private final Provider<EditPlaylistDialogOptUseCase> editPlaylistDialogOptUseCaseProvider;

  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<PlaylistDeletionUseCase> playlistDeletionUseCaseProvider;

  private final Provider<PlayListInfoUseCase> infoUseCaseProvider;

  private final Provider<UtilUseCase> utilUseCaseProvider;

  private final Provider<MyFavoriteSongsRepository> repositoryProvider;

  private final Provider<LikedSongsDownloadRepository> likedSongsDownloadRepositoryImplProvider;

  // Only stores the providers and fetches nothing, so every dependency is created or looked up
  // later, inside get.
  public EditPlaylistDialogViewModel_Factory(
      Provider<PlaylistDialogAnalyticUseCaseImpl> analyticUseCaseImplProvider,
      Provider<EditPlaylistDialogInitUseCase> useCaseProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<DownloadPlayListUseCase> downloadPlayListUseCaseProvider,
      Provider<EditPlaylistDialogOptUseCase> editPlaylistDialogOptUseCaseProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<PlaylistDeletionUseCase> playlistDeletionUseCaseProvider,
      Provider<PlayListInfoUseCase> infoUseCaseProvider,
      Provider<UtilUseCase> utilUseCaseProvider,
      Provider<MyFavoriteSongsRepository> repositoryProvider,
      Provider<LikedSongsDownloadRepository> likedSongsDownloadRepositoryImplProvider) {
    this.analyticUseCaseImplProvider = analyticUseCaseImplProvider;
    this.useCaseProvider = useCaseProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.downloadPlayListUseCaseProvider = downloadPlayListUseCaseProvider;
    this.editPlaylistDialogOptUseCaseProvider = editPlaylistDialogOptUseCaseProvider;
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.playlistDeletionUseCaseProvider = playlistDeletionUseCaseProvider;
    this.infoUseCaseProvider = infoUseCaseProvider;
    this.utilUseCaseProvider = utilUseCaseProvider;
    this.repositoryProvider = repositoryProvider;
    this.likedSongsDownloadRepositoryImplProvider = likedSongsDownloadRepositoryImplProvider;
  }

  @Override
  public EditPlaylistDialogViewModel get() {
    // Arguments are evaluated left to right, so the providers are called in field order on every
    // get and each call yields a fresh ViewModel; an exception from any provider propagates before
    // the ViewModel is built.
    return newInstance(analyticUseCaseImplProvider.get(), useCaseProvider.get(), dispatcherProvider.get(), downloadPlayListUseCaseProvider.get(), editPlaylistDialogOptUseCaseProvider.get(), apaMetaDataRepositoryProvider.get(), playlistDeletionUseCaseProvider.get(), infoUseCaseProvider.get(), utilUseCaseProvider.get(), repositoryProvider.get(), likedSongsDownloadRepositoryImplProvider.get());
  }

  // Static entry point the graph uses in place of the constructor; it forwards the eleven
  // providers unchanged and in the same order.
  public static EditPlaylistDialogViewModel_Factory create(
      Provider<PlaylistDialogAnalyticUseCaseImpl> analyticUseCaseImplProvider,
      Provider<EditPlaylistDialogInitUseCase> useCaseProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<DownloadPlayListUseCase> downloadPlayListUseCaseProvider,
      Provider<EditPlaylistDialogOptUseCase> editPlaylistDialogOptUseCaseProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<PlaylistDeletionUseCase> playlistDeletionUseCaseProvider,
      Provider<PlayListInfoUseCase> infoUseCaseProvider,
      Provider<UtilUseCase> utilUseCaseProvider,
      Provider<MyFavoriteSongsRepository> repositoryProvider,
      Provider<LikedSongsDownloadRepository> likedSongsDownloadRepositoryImplProvider) {
    return new EditPlaylistDialogViewModel_Factory(analyticUseCaseImplProvider, useCaseProvider, dispatcherProvider, downloadPlayListUseCaseProvider, editPlaylistDialogOptUseCaseProvider, apaMetaDataRepositoryProvider, playlistDeletionUseCaseProvider, infoUseCaseProvider, utilUseCaseProvider, repositoryProvider, likedSongsDownloadRepositoryImplProvider);
  }

  // Lets the graph or a test build the ViewModel from plain instances without going through
  // providers.
  public static EditPlaylistDialogViewModel newInstance(
      PlaylistDialogAnalyticUseCaseImpl analyticUseCaseImpl, EditPlaylistDialogInitUseCase useCase,
      CoroutineDispatcher dispatcher, DownloadPlayListUseCase downloadPlayListUseCase,
      EditPlaylistDialogOptUseCase editPlaylistDialogOptUseCase,
      ApaMetaDataRepository apaMetaDataRepository,
      PlaylistDeletionUseCase playlistDeletionUseCase, PlayListInfoUseCase infoUseCase,
      UtilUseCase utilUseCase, MyFavoriteSongsRepository repository,
      LikedSongsDownloadRepository likedSongsDownloadRepositoryImpl) {
    // Arguments map one to one onto the parameter list above, so if the ViewModel constructor's
    // parameters change, this call, get and create must change together.
    return new EditPlaylistDialogViewModel(analyticUseCaseImpl, useCase, dispatcher, downloadPlayListUseCase, editPlaylistDialogOptUseCase, apaMetaDataRepository, playlistDeletionUseCase, infoUseCase, utilUseCase, repository, likedSongsDownloadRepositoryImpl);
  }
}
