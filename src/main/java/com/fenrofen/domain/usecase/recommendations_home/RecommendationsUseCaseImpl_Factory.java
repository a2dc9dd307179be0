/*
 * Builds a new RecommendationsUseCaseImpl on each get() call by pulling the repository from its
 * provider and passing it to the constructor. create() wraps a provider for injection, and
 * newInstance() builds the object directly from a repository the caller already holds.
 */
package com.fenrofen.domain.usecase.recommendations_home;

import com.fenrofen.data.repository.recommendations.ArtistRecommendationsRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class RecommendationsUseCaseImpl_Factory implements Factory<RecommendationsUseCaseImpl> {
  // This provider is queried again on every get(), so whether the repository is shared between use
  // case instances depends on how it is bound.
  private final Provider<ArtistRecommendationsRepository> artistsProvider;

  public RecommendationsUseCaseImpl_Factory(
      Provider<ArtistRecommendationsRepository> artistsProvider) {
    this.artistsProvider = artistsProvider;
  }

  @Override
  public RecommendationsUseCaseImpl get() {
    return newInstance(artistsProvider.get());
  }

  public static RecommendationsUseCaseImpl_Factory create(
      Provider<ArtistRecommendationsRepository> artistsProvider) {
    return new RecommendationsUseCaseImpl_Factory(artistsProvider);
  }

  public static RecommendationsUseCaseImpl newInstance(
      ArtistRecommendationsRepository artists) {
    return new RecommendationsUseCaseImpl(artists);
  }
}
