/*
 * Hands out PodcastsUseCase objects for injection by resolving a PodcastsRepository through the
 * stored provider and passing it to PodcastsUseCaseModule.INSTANCE. The provider is consulted only
 * when get() runs, never in the constructor. No value survives between calls.
 */
package com.fenrofen.di.mymusic.podcast;

import com.fenrofen.domain.mymusic.podcasts.PodcastsUseCase;
import com.fenrofen.domain.repository.mymusic.podcasts.PodcastsRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The ViewModelScoped scope appears here only as metadata; this factory itself rebuilds on every
 * get().
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PodcastsUseCaseModule_ProvidesPodcastsUseCaseFactory implements Factory<PodcastsUseCase> {
  private final Provider<PodcastsRepository> repositoryProvider;

  public PodcastsUseCaseModule_ProvidesPodcastsUseCaseFactory(
      Provider<PodcastsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PodcastsUseCase get() {
    return providesPodcastsUseCase(repositoryProvider.get());
  }

  public static PodcastsUseCaseModule_ProvidesPodcastsUseCaseFactory create(
      Provider<PodcastsRepository> repositoryProvider) {
    return new PodcastsUseCaseModule_ProvidesPodcastsUseCaseFactory(repositoryProvider);
  }

  // Usable without a provider when the repository is already at hand. A null returned by the
  // module method raises NullPointerException.
  public static PodcastsUseCase providesPodcastsUseCase(PodcastsRepository repository) {
    return Preconditions.checkNotNullFromProvides(PodcastsUseCaseModule.INSTANCE.providesPodcastsUseCase(repository));
  }
}
