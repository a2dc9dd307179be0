/*
 * Builds MyMusicListViewModel objects for the Dagger graph from ten Provider handles held in final
 * fields. The handles are stored once, through the constructor or the static create method. Each
 * get call pulls one value from every handle and passes them, in parameter order, to newInstance,
 * which is the only place the view model constructor is called. The factory caches nothing itself,
 * so whether two view models share a repository or use case depends only on how each provider was
 * bound. The QualifierMetadata annotation records that the IODispatcher qualifier appears among
 * these dependencies.
 */
package com.fenrofen.presentation.mymusic.lists;

import com.alrarix.repository.interfaces.MyFavoriteSongsRepository;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.data.repository.playlists.LikedSongsDownloadRepository;
import com.fenrofen.data.repository.playlists.PlaylistDownloadRepositoryImpl;
import com.fenrofen.domain.mymusic.lists.MyMusicListUseCase;
import com.fenrofen.domain.usecase.common.UtilUseCase;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;
import com.fenrofen.domain.usecase.userplaylist.mymusic.MyPlaylistsDataSource;
import com.fenrofen.presentation.dialog.MyMusicFilterModel;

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
public final class MyMusicListViewModel_Factory implements Factory<MyMusicListViewModel> {
  // Supplies the coroutine dispatcher passed first to the view model; of the ten dependencies,
  // this is the only CoroutineDispatcher, which makes it the likely target of the recorded
  // IODispatcher qualifier.
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<MyMusicListUseCase> myMusicListUseCaseProvider;

  private final Provider<MyMusicFilterModel> filterViewModelProvider;

  private final Provider<MyPlaylistsDataSource> dataSourceProvider;

  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  private final Provider<PlaylistDownloadRepositoryImpl> playlistDownloadRepositoryImplProvider;

  private final Provider<LikedSongsDownloadRepository> likedSongsDownloadRepositoryImplProvider;

  private final Provider<MyFavoriteSongsRepository> repositoryProvider;

  private final Provider<UtilUseCase> utilUseCaseProvider;

  // Only stores the handles and calls none of them, so no dependency is resolved and no provider
  // can fail until get runs.
  public MyMusicListViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<MyMusicListUseCase> myMusicListUseCaseProvider,
      Provider<MyMusicFilterModel> filterViewModelProvider,
      Provider<MyPlaylistsDataSource> dataSourceProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<PlaylistDownloadRepositoryImpl> playlistDownloadRepositoryImplProvider,
      Provider<LikedSongsDownloadRepository> likedSongsDownloadRepositoryImplProvider,
      Provider<MyFavoriteSongsRepository> repositoryProvider,
      Provider<UtilUseCase> utilUseCaseProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.myMusicListUseCaseProvider = myMusicListUseCaseProvider;
    this.filterViewModelProvider = filterViewModelProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
    this.playlistDownloadRepositoryImplProvider = playlistDownloadRepositoryImplProvider;
    this.likedSongsDownloadRepositoryImplProvider = likedSongsDownloadRepositoryImplProvider;
    this.repositoryProvider = repositoryProvider;
    this.utilUseCaseProvider = utilUseCaseProvider;
  }

  @Override
  public MyMusicListViewModel get() {
    // Every call resolves all ten providers again and builds a new view model, so two calls give
    // two distinct instances. If any provider throws, the exception propagates and nothing is
    // constructed. Arguments are read in the same order as newInstance's parameters.
    return newInstance(dispatcherProvider.get(), myMusicListUseCaseProvider.get(), filterViewModelProvider.get(), dataSourceProvider.get(), apaMetaDataRepositoryProvider.get(), firebaseEngagementUseCaseProvider.get(), playlistDownloadRepositoryImplProvider.get(), likedSongsDownloadRepositoryImplProvider.get(), repositoryProvider.get(), utilUseCaseProvider.get());
  }

  // Static entry point that does the same as the constructor; it returns a fresh factory on each
  // call rather than a shared one.
  public static MyMusicListViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<MyMusicListUseCase> myMusicListUseCaseProvider,
      Provider<MyMusicFilterModel> filterViewModelProvider,
      Provider<MyPlaylistsDataSource> dataSourceProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<PlaylistDownloadRepositoryImpl> playlistDownloadRepositoryImplProvider,
      Provider<LikedSongsDownloadRepository> likedSongsDownloadRepositoryImplProvider,
      Provider<MyFavoriteSongsRepository> repositoryProvider,
      Provider<UtilUseCase> utilUseCaseProvider) {
    return new MyMusicListViewModel_Factory(dispatcherProvider, myMusicListUseCaseProvider, filterViewModelProvider, dataSourceProvider, apaMetaDataRepositoryProvider, firebaseEngagementUseCaseProvider, playlistDownloadRepositoryImplProvider, likedSongsDownloadRepositoryImplProvider, repositoryProvider, utilUseCaseProvider);
  }

  // Builds the view model from values that are already resolved, bypassing the providers. get
  // delegates here, so a change to the view model's constructor signature needs changes in this
  // method and in get.
  public static MyMusicListViewModel newInstance(CoroutineDispatcher dispatcher,
      MyMusicListUseCase myMusicListUseCase, MyMusicFilterModel filterViewModel,
      MyPlaylistsDataSource dataSource, ApaMetaDataRepository apaMetaDataRepository,
      FirebaseEngagementUseCase firebaseEngagementUseCase,
      PlaylistDownloadRepositoryImpl playlistDownloadRepositoryImpl,
      LikedSongsDownloadRepository likedSongsDownloadRepositoryImpl,
      MyFavoriteSongsRepository repository, UtilUseCase utilUseCase) {
    return new MyMusicListViewModel(dispatcher, myMusicListUseCase, filterViewModel, dataSource, apaMetaDataRepository, firebaseEngagementUseCase, playlistDownloadRepositoryImpl, likedSongsDownloadRepositoryImpl, repository, utilUseCase);
  }
}
