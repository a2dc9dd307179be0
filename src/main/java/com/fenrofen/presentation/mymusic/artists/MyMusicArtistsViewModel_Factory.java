/*
 * Builds MyMusicArtistsViewModel objects for Dagger from five providers, including a coroutine
 * dispatcher bound under the IODispatcher qualifier named in the class metadata. The providers are
 * stored at construction and resolved only when get() runs. The resolved values then go through
 * newInstance into a new view model on every call.
 */
package com.fenrofen.presentation.mymusic.artists;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.mymusic.artists.ArtistsUseCase;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;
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
public final class MyMusicArtistsViewModel_Factory implements Factory<MyMusicArtistsViewModel> {
  /**
   * Per the class qualifier metadata, this provider supplies the dispatcher bound under
   * IODispatcher.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<MyMusicFilterModel> filterViewModelProvider;

  private final Provider<ArtistsUseCase> useCaseProvider;

  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  public MyMusicArtistsViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<MyMusicFilterModel> filterViewModelProvider,
      Provider<ArtistsUseCase> useCaseProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.filterViewModelProvider = filterViewModelProvider;
    this.useCaseProvider = useCaseProvider;
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
  }

  @Override
  public MyMusicArtistsViewModel get() {
    // Providers are queried left to right. Here the filter model comes second, unlike the albums
    // factory, because the order follows this view model's own constructor.
    return newInstance(dispatcherProvider.get(), filterViewModelProvider.get(), useCaseProvider.get(), firebaseEngagementUseCaseProvider.get(), apaMetaDataRepositoryProvider.get());
  }

  /**
   * Only stores the providers; equivalent to calling the constructor.
   */
  public static MyMusicArtistsViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<MyMusicFilterModel> filterViewModelProvider, Provider<ArtistsUseCase> useCaseProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    return new MyMusicArtistsViewModel_Factory(dispatcherProvider, filterViewModelProvider, useCaseProvider, firebaseEngagementUseCaseProvider, apaMetaDataRepositoryProvider);
  }

  /**
   * Builds from already resolved values. The parameter order must match the
   * MyMusicArtistsViewModel constructor: dispatcher, filter model, use case, engagement use case,
   * then metadata repository.
   */
  public static MyMusicArtistsViewModel newInstance(CoroutineDispatcher dispatcher,
      MyMusicFilterModel filterModel, ArtistsUseCase artistsUseCase,
      FirebaseEngagementUseCase firebaseEngagementUseCase,
      ApaMetaDataRepository apaMetaDataRepository) {
    return new MyMusicArtistsViewModel(dispatcher, filterModel, artistsUseCase, firebaseEngagementUseCase, apaMetaDataRepository);
  }
}
