/*
 * Builds HomeViewModel instances for Dagger from six Providers: the home use case, recently played
 * data, analytics, recommendations, image management and a coroutine dispatcher. The constructor
 * and create() only store the Providers. Each get() call asks every Provider for one value, in
 * field order, and passes them to newInstance, which calls the ViewModel constructor. The class
 * keeps no other state.
 */
package com.fenrofen.presentation.home.new_home;

import com.fenrofen.data.RecentlyPlayedRepository;
import com.fenrofen.domain.recommendations_home.RecommendationsUseCase;
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository;
import com.fenrofen.domain.usecase.home.new_home.HomeUseAnalytic;
import com.fenrofen.domain.usecase.home.new_home.HomeUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The qualifier metadata lists IODispatcher, the qualifier Dagger matches when it resolves one of
 * this factory's dependencies. It has to agree with the qualifier declared on HomeViewModel's
 * injected constructor.
 */
@ScopeMetadata
@QualifierMetadata("com.fenrofen.di.common.IODispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<HomeUseCase> useCaseProvider;

  private final Provider<RecentlyPlayedRepository> recentlyPlayedRepoProvider;

  private final Provider<HomeUseAnalytic> homeAnalyticsProvider;

  private final Provider<RecommendationsUseCase> recommendationsUseCaseProvider;

  private final Provider<ImageManagerRepository> imageManagerRepoProvider;

  // Supplies the dispatcher handed to HomeViewModel, the only coroutine-typed dependency here.
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public HomeViewModel_Factory(Provider<HomeUseCase> useCaseProvider,
      Provider<RecentlyPlayedRepository> recentlyPlayedRepoProvider,
      Provider<HomeUseAnalytic> homeAnalyticsProvider,
      Provider<RecommendationsUseCase> recommendationsUseCaseProvider,
      Provider<ImageManagerRepository> imageManagerRepoProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.useCaseProvider = useCaseProvider;
    this.recentlyPlayedRepoProvider = recentlyPlayedRepoProvider;
    this.homeAnalyticsProvider = homeAnalyticsProvider;
    this.recommendationsUseCaseProvider = recommendationsUseCaseProvider;
    this.imageManagerRepoProvider = imageManagerRepoProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public HomeViewModel get() {
    // The Providers are called left to right on every call, so each call yields a new
    // HomeViewModel. Whether the dependencies are shared depends on how each one is bound.
    return newInstance(useCaseProvider.get(), recentlyPlayedRepoProvider.get(), homeAnalyticsProvider.get(), recommendationsUseCaseProvider.get(), imageManagerRepoProvider.get(), dispatcherProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<HomeUseCase> useCaseProvider,
      Provider<RecentlyPlayedRepository> recentlyPlayedRepoProvider,
      Provider<HomeUseAnalytic> homeAnalyticsProvider,
      Provider<RecommendationsUseCase> recommendationsUseCaseProvider,
      Provider<ImageManagerRepository> imageManagerRepoProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new HomeViewModel_Factory(useCaseProvider, recentlyPlayedRepoProvider, homeAnalyticsProvider, recommendationsUseCaseProvider, imageManagerRepoProvider, dispatcherProvider);
  }

  // The six arguments go to HomeViewModel's constructor by position, so their order must match its
  // parameter list.
  public static HomeViewModel newInstance(HomeUseCase huc,
      RecentlyPlayedRepository recentlyPlayedRepository, HomeUseAnalytic analytic,
      RecommendationsUseCase ruc, ImageManagerRepository imageManagerRepository,
      CoroutineDispatcher dispatcher) {
    return new HomeViewModel(huc, recentlyPlayedRepository, analytic, ruc, imageManagerRepository, dispatcher);
  }
}
