/*
 * Builds RecommendationsViewModel instances for dependency injection. The eight providers captured
 * by the constructor or create() are the factory's only state; each get() resolves all of them in
 * a fixed argument order and passes the results to newInstance, which calls the view model
 * constructor. Because nothing is cached, every get() yields a new view model, while whether its
 * dependencies are shared depends on how each provider is bound. newInstance also serves callers
 * that already hold the dependencies.
 */
package com.fenrofen.presentation.artists.recommendations;

import com.fenrofen.domain.recommendations.MakeArtistsFavouriteUseCase;
import com.fenrofen.domain.recommendations.PlayNowUseCase;
import com.fenrofen.domain.recommendations.RecommendationsInitUseCase;
import com.fenrofen.domain.recommendations.RequestRecommendationsUseCase;
import com.fenrofen.domain.repository.onboarding.countries.CountryRepository;
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Unlike the artist selector and songs factories, this one records the MainDispatcher qualifier.
 * The dispatcher handed to this view model therefore comes from the main-dispatcher binding, not
 * the IO one.
 */
@ScopeMetadata
@QualifierMetadata("com.fenrofen.di.common.MainDispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RecommendationsViewModel_Factory implements Factory<RecommendationsViewModel> {
  // Must yield the MainDispatcher-qualified dispatcher. The bare CoroutineDispatcher type does not
  // by itself say which binding fills it.
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<RecommendationsInitUseCase> useCaseInitProvider;

  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  private final Provider<RequestRecommendationsUseCase> requestRecommendationsUseCaseProvider;

  private final Provider<MakeArtistsFavouriteUseCase> makeArtistsFavouriteUseCaseProvider;

  private final Provider<ImageManagerRepository> imageManagerRepositoryProvider;

  private final Provider<CountryRepository> countriesRepoProvider;

  private final Provider<PlayNowUseCase> playNowUseCaseProvider;

  public RecommendationsViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<RecommendationsInitUseCase> useCaseInitProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<RequestRecommendationsUseCase> requestRecommendationsUseCaseProvider,
      Provider<MakeArtistsFavouriteUseCase> makeArtistsFavouriteUseCaseProvider,
      Provider<ImageManagerRepository> imageManagerRepositoryProvider,
      Provider<CountryRepository> countriesRepoProvider,
      Provider<PlayNowUseCase> playNowUseCaseProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.useCaseInitProvider = useCaseInitProvider;
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
    this.requestRecommendationsUseCaseProvider = requestRecommendationsUseCaseProvider;
    this.makeArtistsFavouriteUseCaseProvider = makeArtistsFavouriteUseCaseProvider;
    this.imageManagerRepositoryProvider = imageManagerRepositoryProvider;
    this.countriesRepoProvider = countriesRepoProvider;
    this.playNowUseCaseProvider = playNowUseCaseProvider;
  }

  @Override
  public RecommendationsViewModel get() {
    // Providers are resolved left to right, and if any of them throws, none of the later ones run
    // and no view model is built. Each call constructs a fresh view model.
    return newInstance(dispatcherProvider.get(), useCaseInitProvider.get(), firebaseEngagementUseCaseProvider.get(), requestRecommendationsUseCaseProvider.get(), makeArtistsFavouriteUseCaseProvider.get(), imageManagerRepositoryProvider.get(), countriesRepoProvider.get(), playNowUseCaseProvider.get());
  }

  // Same as the constructor. No argument is validated, so a null provider only fails once get()
  // calls it.
  public static RecommendationsViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<RecommendationsInitUseCase> useCaseInitProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<RequestRecommendationsUseCase> requestRecommendationsUseCaseProvider,
      Provider<MakeArtistsFavouriteUseCase> makeArtistsFavouriteUseCaseProvider,
      Provider<ImageManagerRepository> imageManagerRepositoryProvider,
      Provider<CountryRepository> countriesRepoProvider,
      Provider<PlayNowUseCase> playNowUseCaseProvider) {
    return new RecommendationsViewModel_Factory(dispatcherProvider, useCaseInitProvider, firebaseEngagementUseCaseProvider, requestRecommendationsUseCaseProvider, makeArtistsFavouriteUseCaseProvider, imageManagerRepositoryProvider, countriesRepoProvider, playNowUseCaseProvider);
  }

  // Direct construction path that takes resolved dependencies. Each of the eight parameters has a
  // distinct type, so reordering them would fail to compile instead of silently swapping values.
  public static RecommendationsViewModel newInstance(CoroutineDispatcher dispatcher,
      RecommendationsInitUseCase useCaseInit, FirebaseEngagementUseCase firebaseEngagementUseCase,
      RequestRecommendationsUseCase requestRecommendationsUseCase,
      MakeArtistsFavouriteUseCase makeArtistsFavouriteUseCase,
      ImageManagerRepository imageManagerRepository, CountryRepository countriesRepo,
      PlayNowUseCase playNowUseCase) {
    return new RecommendationsViewModel(dispatcher, useCaseInit, firebaseEngagementUseCase, requestRecommendationsUseCase, makeArtistsFavouriteUseCase, imageManagerRepository, countriesRepo, playNowUseCase);
  }
}
