/*
 * Builds a PodcastUseCase from a PodcastRepository, the type that
 * PodcastModule_ProvidePodcastRepositoryFactory supplies from a Context. The request flows from
 * get() to the repository provider and then to the PodcastModule INSTANCE. The binding carries no
 * qualifier and no scope, so each call repeats both steps.
 */
package com.fenrofen.di.home.new_home;

import com.alrarix.podcast.model.PodcastRepository;
import com.fenrofen.domain.usecase.podcast.PodcastUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PodcastModule_ProvidePodcastUseCaseFactory implements Factory<PodcastUseCase> {
  /**
   * The repository binding's own scope decides whether get() receives a fresh or a shared
   * repository.
   */
  private final Provider<PodcastRepository> podcastRepositoryProvider;

  public PodcastModule_ProvidePodcastUseCaseFactory(
      Provider<PodcastRepository> podcastRepositoryProvider) {
    this.podcastRepositoryProvider = podcastRepositoryProvider;
  }

  @Override
  public PodcastUseCase get() {
    return providePodcastUseCase(podcastRepositoryProvider.get());
  }

  public static PodcastModule_ProvidePodcastUseCaseFactory create(
      Provider<PodcastRepository> podcastRepositoryProvider) {
    return new PodcastModule_ProvidePodcastUseCaseFactory(podcastRepositoryProvider);
  }

  /**
   * Static use with a repository already in hand; null results from the module are rejected by
   * checkNotNullFromProvides.
   */
  public static PodcastUseCase providePodcastUseCase(PodcastRepository podcastRepository) {
    return Preconditions.checkNotNullFromProvides(PodcastModule.INSTANCE.providePodcastUseCase(podcastRepository));
  }
}
