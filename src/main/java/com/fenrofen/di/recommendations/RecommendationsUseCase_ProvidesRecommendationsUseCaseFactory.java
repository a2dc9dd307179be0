/*
 * Supplies the RecommendationsUseCase type from the recommendations_home package, built from a
 * single ArtistRecommendationsRepository. get() resolves the repository and calls the static
 * providesRecommendationsUseCase, which asks the RecommendationsUseCase object in this package for
 * the result and null-checks it; nothing is cached.
 */
package com.fenrofen.di.recommendations;

import com.fenrofen.data.repository.recommendations.ArtistRecommendationsRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RecommendationsUseCase_ProvidesRecommendationsUseCaseFactory implements Factory<com.fenrofen.domain.recommendations_home.RecommendationsUseCase> {
  private final Provider<ArtistRecommendationsRepository> artistsProvider;

  public RecommendationsUseCase_ProvidesRecommendationsUseCaseFactory(
      Provider<ArtistRecommendationsRepository> artistsProvider) {
    this.artistsProvider = artistsProvider;
  }

  @Override
  public com.fenrofen.domain.recommendations_home.RecommendationsUseCase get() {
    return providesRecommendationsUseCase(artistsProvider.get());
  }

  public static RecommendationsUseCase_ProvidesRecommendationsUseCaseFactory create(
      Provider<ArtistRecommendationsRepository> artistsProvider) {
    return new RecommendationsUseCase_ProvidesRecommendationsUseCaseFactory(artistsProvider);
  }

  public static com.fenrofen.domain.recommendations_home.RecommendationsUseCase providesRecommendationsUseCase(
      ArtistRecommendationsRepository artists) {
    // A null from the module becomes a NullPointerException instead of reaching callers.
    return Preconditions.checkNotNullFromProvides(RecommendationsUseCase.INSTANCE.providesRecommendationsUseCase(artists));
  }
}
