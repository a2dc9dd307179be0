/*
 * Builds PodcastUseCaseImpl objects for Dagger from a provider of PodcastRepository. create wraps
 * the provider, get resolves it on each call, and newInstance hands the repository to the
 * constructor.
 */
package com.fenrofen.domain.usecase.podcast;

import com.alrarix.podcast.model.PodcastRepository;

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
    "rawtypes"
})
public final class PodcastUseCaseImpl_Factory implements Factory<PodcastUseCaseImpl> {
  private final Provider<PodcastRepository> podcastRepositoryProvider;

  public PodcastUseCaseImpl_Factory(Provider<PodcastRepository> podcastRepositoryProvider) {
    this.podcastRepositoryProvider = podcastRepositoryProvider;
  }

  @Override
  public PodcastUseCaseImpl get() {
    // The factory keeps no built object, so each call asks the provider again and returns a new
    // PodcastUseCaseImpl.
    return newInstance(podcastRepositoryProvider.get());
  }

  public static PodcastUseCaseImpl_Factory create(
      Provider<PodcastRepository> podcastRepositoryProvider) {
    return new PodcastUseCaseImpl_Factory(podcastRepositoryProvider);
  }

  // Lets callers that already hold a repository build the use case without going through a
  // provider.
  public static PodcastUseCaseImpl newInstance(PodcastRepository podcastRepository) {
    return new PodcastUseCaseImpl(podcastRepository);
  }
}
