/*
 * Builds SearchPredictiveViewModel objects for the injector. The constructor keeps eight
 * providers, and get() draws one value from each and hands them to newInstance, which calls the
 * view model's constructor. create is the static way to build the factory from providers.
 * newInstance accepts finished objects and works without any provider. Each get() call produces a
 * new view model, because nothing is stored between calls.
 */
package com.fenrofen.presentation.search;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository;
import com.fenrofen.domain.search.GenresSearchUseCase;
import com.fenrofen.domain.search.SearchUseCaseConfig;
import com.fenrofen.domain.usecase.common.OfflineUseCaseImpl;
import com.fenrofen.domain.usecase.common.ProgrammaticAdsConfigUseCase;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;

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
public final class SearchPredictiveViewModel_Factory implements Factory<SearchPredictiveViewModel> {
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  // The offline dependency is requested as the concrete OfflineUseCaseImpl type, so a binding for
  // that exact class must exist, not only one for an interface it may implement.
  private final Provider<OfflineUseCaseImpl> offlineUseCaseProvider;

  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<SearchUseCaseConfig> searchUseCaseConfigProvider;

  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  private final Provider<ProgrammaticAdsConfigUseCase> programmaticUseCaseProvider;

  private final Provider<ImageManagerRepository> imageManagerRepoProvider;

  private final Provider<GenresSearchUseCase> genreUseCaseProvider;

  // Parameter order matches the view model constructor. The providers are stored as given, with no
  // null check, so a null provider fails only when get() runs.
  public SearchPredictiveViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<OfflineUseCaseImpl> offlineUseCaseProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<SearchUseCaseConfig> searchUseCaseConfigProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<ProgrammaticAdsConfigUseCase> programmaticUseCaseProvider,
      Provider<ImageManagerRepository> imageManagerRepoProvider,
      Provider<GenresSearchUseCase> genreUseCaseProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.offlineUseCaseProvider = offlineUseCaseProvider;
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.searchUseCaseConfigProvider = searchUseCaseConfigProvider;
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
    this.programmaticUseCaseProvider = programmaticUseCaseProvider;
    this.imageManagerRepoProvider = imageManagerRepoProvider;
    this.genreUseCaseProvider = genreUseCaseProvider;
  }

  @Override
  public SearchPredictiveViewModel get() {
    // Each provider is queried once per call in argument order. For example, if the fourth
    // provider (search config) throws, the engagement, ads-config, image-manager and genre
    // providers are never called.
    return newInstance(dispatcherProvider.get(), offlineUseCaseProvider.get(), apaMetaDataRepositoryProvider.get(), searchUseCaseConfigProvider.get(), firebaseEngagementUseCaseProvider.get(), programmaticUseCaseProvider.get(), imageManagerRepoProvider.get(), genreUseCaseProvider.get());
  }

  public static SearchPredictiveViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<OfflineUseCaseImpl> offlineUseCaseProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<SearchUseCaseConfig> searchUseCaseConfigProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<ProgrammaticAdsConfigUseCase> programmaticUseCaseProvider,
      Provider<ImageManagerRepository> imageManagerRepoProvider,
      Provider<GenresSearchUseCase> genreUseCaseProvider) {
    return new SearchPredictiveViewModel_Factory(dispatcherProvider, offlineUseCaseProvider, apaMetaDataRepositoryProvider, searchUseCaseConfigProvider, firebaseEngagementUseCaseProvider, programmaticUseCaseProvider, imageManagerRepoProvider, genreUseCaseProvider);
  }

  // Two repositories arrive here: the ApaMetaDataRepository as repository and the
  // ImageManagerRepository as imageManagerRepository. Both are forwarded positionally, so the
  // order must match the SearchPredictiveViewModel constructor.
  public static SearchPredictiveViewModel newInstance(CoroutineDispatcher dispatcher,
      OfflineUseCaseImpl offlineUseCase, ApaMetaDataRepository repository,
      SearchUseCaseConfig config, FirebaseEngagementUseCase feuc, ProgrammaticAdsConfigUseCase pacuc,
      ImageManagerRepository imageManagerRepository, GenresSearchUseCase gsuc) {
    return new SearchPredictiveViewModel(dispatcher, offlineUseCase, repository, config, feuc, pacuc, imageManagerRepository, gsuc);
  }
}
