/*
 * Builds SearchResultViewModel objects for dependency injection. The constructor stores eight
 * providers, and each get call asks every provider for a value and hands the results to
 * newInstance in the view model's constructor order. create is the static way to build the factory
 * from providers, and newInstance builds the view model from dependencies the caller already has.
 * Besides the search use case, the view model receives a separate SearchUseCaseConfig alongside
 * the download repositories, the image manager repository and the engagement use case. No scope is
 * declared and no field but the providers is kept, so each get yields a new view model.
 */
package com.fenrofen.presentation.searchresult;

import com.fenrofen.data.repository.album.AlbumDownloadRepositoryImpl;
import com.fenrofen.data.repository.playlists.PlaylistDownloadRepositoryImpl;
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository;
import com.fenrofen.domain.search.SearchUseCase;
import com.fenrofen.domain.search.SearchUseCaseConfig;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;
import com.fenrofen.domain.usecase.radio.DartStationUseCaseImpl;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.fenrofen.di.common.IODispatcher")
@DaggerGenerated
public final class SearchResultViewModel_Factory implements Factory<SearchResultViewModel> {
  /**
   * Held as a provider so the dispatcher is looked up at each get call, not when the factory is
   * constructed. The qualifier metadata records that an injected dependency here is bound under
   * the IODispatcher qualifier.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<SearchUseCase> searchUseCaseProvider;

  private final Provider<SearchUseCaseConfig> searchUseCaseConfigProvider;

  private final Provider<DartStationUseCaseImpl> darstationsUseCaseProvider;

  private final Provider<ImageManagerRepository> imageManagerRepoProvider;

  private final Provider<PlaylistDownloadRepositoryImpl> playlistDownloadRepositoryImplProvider;

  private final Provider<AlbumDownloadRepositoryImpl> albumDownloadRepositoryImplProvider;

  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  /**
   * Only assigns the providers; none is called here. A null provider would surface as a
   * NullPointerException on the first get.
   */
  public SearchResultViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<SearchUseCase> searchUseCaseProvider,
      Provider<SearchUseCaseConfig> searchUseCaseConfigProvider,
      Provider<DartStationUseCaseImpl> darstationsUseCaseProvider,
      Provider<ImageManagerRepository> imageManagerRepoProvider,
      Provider<PlaylistDownloadRepositoryImpl> playlistDownloadRepositoryImplProvider,
      Provider<AlbumDownloadRepositoryImpl> albumDownloadRepositoryImplProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.searchUseCaseProvider = searchUseCaseProvider;
    this.searchUseCaseConfigProvider = searchUseCaseConfigProvider;
    this.darstationsUseCaseProvider = darstationsUseCaseProvider;
    this.imageManagerRepoProvider = imageManagerRepoProvider;
    this.playlistDownloadRepositoryImplProvider = playlistDownloadRepositoryImplProvider;
    this.albumDownloadRepositoryImplProvider = albumDownloadRepositoryImplProvider;
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
  }

  @Override
  public SearchResultViewModel get() {
    // Arguments are evaluated left to right, so the providers run in field order from dispatcher
    // to engagement use case. An exception from any of them stops the call before the view model
    // constructor runs. Whether a supplied dependency is new or shared is decided by its
    // provider's binding.
    return newInstance(dispatcherProvider.get(), searchUseCaseProvider.get(), searchUseCaseConfigProvider.get(), darstationsUseCaseProvider.get(), imageManagerRepoProvider.get(), playlistDownloadRepositoryImplProvider.get(), albumDownloadRepositoryImplProvider.get(), firebaseEngagementUseCaseProvider.get());
  }

  /**
   * Mirrors the constructor's parameter order exactly. Because every Provider type argument
   * differs, a misordered call does not compile.
   */
  public static SearchResultViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<SearchUseCase> searchUseCaseProvider,
      Provider<SearchUseCaseConfig> searchUseCaseConfigProvider,
      Provider<DartStationUseCaseImpl> darstationsUseCaseProvider,
      Provider<ImageManagerRepository> imageManagerRepoProvider,
      Provider<PlaylistDownloadRepositoryImpl> playlistDownloadRepositoryImplProvider,
      Provider<AlbumDownloadRepositoryImpl> albumDownloadRepositoryImplProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    return new SearchResultViewModel_Factory(dispatcherProvider, searchUseCaseProvider, searchUseCaseConfigProvider, darstationsUseCaseProvider, imageManagerRepoProvider, playlistDownloadRepositoryImplProvider, albumDownloadRepositoryImplProvider, firebaseEngagementUseCaseProvider);
  }

  /**
   * Constructs the view model directly from resolved values. get delegates here so both paths use
   * the same constructor call.
   */
  public static SearchResultViewModel newInstance(CoroutineDispatcher dispatcher,
      SearchUseCase searchUseCase, SearchUseCaseConfig searchUseCaseConfig,
      DartStationUseCaseImpl darstationsUseCase, ImageManagerRepository imageManagerRepo,
      PlaylistDownloadRepositoryImpl playlistDownloadRepositoryImpl,
      AlbumDownloadRepositoryImpl albumDownloadRepositoryImpl,
      FirebaseEngagementUseCase firebaseEngagementUseCase) {
    return new SearchResultViewModel(dispatcher, searchUseCase, searchUseCaseConfig, darstationsUseCase, imageManagerRepo, playlistDownloadRepositoryImpl, albumDownloadRepositoryImpl, firebaseEngagementUseCase);
  }
}
