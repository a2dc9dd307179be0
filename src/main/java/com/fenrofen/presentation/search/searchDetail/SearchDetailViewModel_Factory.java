/*
 * Builds SearchDetailViewModel objects for dependency injection. The constructor only stores eight
 * Provider objects. Each get call then pulls one value from every provider and passes them, in the
 * view model's constructor order, to newInstance. A component uses create to build the factory
 * from its providers, while newInstance lets code that already holds the dependencies build the
 * view model directly. The factory keeps no state besides its final provider fields and declares
 * no scope, so nothing here caches a view model: every get returns a newly constructed one. The
 * qualifier metadata records that one injected dependency is bound under the IODispatcher
 * qualifier.
 */
package com.fenrofen.presentation.search.searchDetail;

import com.fenrofen.data.repository.album.AlbumDownloadRepositoryImpl;
import com.fenrofen.data.repository.playlists.PlaylistDownloadRepositoryImpl;
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository;
import com.fenrofen.domain.search.SearchUseCase;
import com.fenrofen.domain.usecase.common.ProgrammaticAdsConfigUseCase;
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
public final class SearchDetailViewModel_Factory implements Factory<SearchDetailViewModel> {
  /**
   * Providers are held instead of resolved values, so no dependency is looked up when the factory
   * is built, only when get runs.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<SearchUseCase> searchUseCaseProvider;

  private final Provider<DartStationUseCaseImpl> darstationsUseCaseProvider;

  private final Provider<ProgrammaticAdsConfigUseCase> programmaticUseCaseProvider;

  private final Provider<PlaylistDownloadRepositoryImpl> playlistDownloadRepositoryImplProvider;

  private final Provider<AlbumDownloadRepositoryImpl> albumDownloadRepositoryImplProvider;

  private final Provider<ImageManagerRepository> imageManagerRepositoryProvider;

  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  /**
   * Stores the providers without calling any of them. A null provider passed here is not detected
   * until get dereferences it and throws a NullPointerException.
   */
  public SearchDetailViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<SearchUseCase> searchUseCaseProvider,
      Provider<DartStationUseCaseImpl> darstationsUseCaseProvider,
      Provider<ProgrammaticAdsConfigUseCase> programmaticUseCaseProvider,
      Provider<PlaylistDownloadRepositoryImpl> playlistDownloadRepositoryImplProvider,
      Provider<AlbumDownloadRepositoryImpl> albumDownloadRepositoryImplProvider,
      Provider<ImageManagerRepository> imageManagerRepositoryProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.searchUseCaseProvider = searchUseCaseProvider;
    this.darstationsUseCaseProvider = darstationsUseCaseProvider;
    this.programmaticUseCaseProvider = programmaticUseCaseProvider;
    this.playlistDownloadRepositoryImplProvider = playlistDownloadRepositoryImplProvider;
    this.albumDownloadRepositoryImplProvider = albumDownloadRepositoryImplProvider;
    this.imageManagerRepositoryProvider = imageManagerRepositoryProvider;
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
  }

  @Override
  public SearchDetailViewModel get() {
    // Java evaluates arguments left to right, so the providers are asked in field order,
    // dispatcher first. If one throws, the later providers are never called and no view model is
    // built. Whether each supplied value is fresh or shared depends on that provider's own
    // binding, not on this factory.
    return newInstance(dispatcherProvider.get(), searchUseCaseProvider.get(), darstationsUseCaseProvider.get(), programmaticUseCaseProvider.get(), playlistDownloadRepositoryImplProvider.get(), albumDownloadRepositoryImplProvider.get(), imageManagerRepositoryProvider.get(), firebaseEngagementUseCaseProvider.get());
  }

  /**
   * Takes the same eight providers, in the same order, as the constructor. Each Provider type
   * argument is distinct, so swapping two arguments fails to compile instead of silently wiring
   * the wrong dependency.
   */
  public static SearchDetailViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<SearchUseCase> searchUseCaseProvider,
      Provider<DartStationUseCaseImpl> darstationsUseCaseProvider,
      Provider<ProgrammaticAdsConfigUseCase> programmaticUseCaseProvider,
      Provider<PlaylistDownloadRepositoryImpl> playlistDownloadRepositoryImplProvider,
      Provider<AlbumDownloadRepositoryImpl> albumDownloadRepositoryImplProvider,
      Provider<ImageManagerRepository> imageManagerRepositoryProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    return new SearchDetailViewModel_Factory(dispatcherProvider, searchUseCaseProvider, darstationsUseCaseProvider, programmaticUseCaseProvider, playlistDownloadRepositoryImplProvider, albumDownloadRepositoryImplProvider, imageManagerRepositoryProvider, firebaseEngagementUseCaseProvider);
  }

  /**
   * Builds the view model straight from already resolved dependencies. get routes through this
   * method, so construction logic lives in one place.
   */
  public static SearchDetailViewModel newInstance(CoroutineDispatcher dispatcher,
      SearchUseCase searchUseCase, DartStationUseCaseImpl darstationsUseCase,
      ProgrammaticAdsConfigUseCase programmaticUseCase,
      PlaylistDownloadRepositoryImpl playlistDownloadRepositoryImpl,
      AlbumDownloadRepositoryImpl albumDownloadRepositoryImpl,
      ImageManagerRepository imageManagerRepository,
      FirebaseEngagementUseCase firebaseEngagementUseCase) {
    return new SearchDetailViewModel(dispatcher, searchUseCase, darstationsUseCase, programmaticUseCase, playlistDownloadRepositoryImpl, albumDownloadRepositoryImpl, imageManagerRepository, firebaseEngagementUseCase);
  }
}
