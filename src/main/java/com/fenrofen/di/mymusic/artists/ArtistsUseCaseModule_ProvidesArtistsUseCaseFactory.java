/*
 * Produces ArtistsUseCase objects by asking the stored provider for an ArtistsRepository and
 * passing it to ArtistsUseCaseModule.INSTANCE. Construction only captures the provider. Each get()
 * call resolves the repository again and invokes the module method again, so two calls can yield
 * two distinct use cases.
 */
package com.fenrofen.di.mymusic.artists;

import com.fenrofen.domain.mymusic.artists.ArtistsUseCase;
import com.fenrofen.domain.repository.mymusic.artists.ArtistsRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The scope name is carried as metadata only, and nothing in this class caches the value it
 * builds.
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
public final class ArtistsUseCaseModule_ProvidesArtistsUseCaseFactory implements Factory<ArtistsUseCase> {
  private final Provider<ArtistsRepository> repositoryProvider;

  public ArtistsUseCaseModule_ProvidesArtistsUseCaseFactory(
      Provider<ArtistsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ArtistsUseCase get() {
    return providesArtistsUseCase(repositoryProvider.get());
  }

  public static ArtistsUseCaseModule_ProvidesArtistsUseCaseFactory create(
      Provider<ArtistsRepository> repositoryProvider) {
    return new ArtistsUseCaseModule_ProvidesArtistsUseCaseFactory(repositoryProvider);
  }

  public static ArtistsUseCase providesArtistsUseCase(ArtistsRepository repository) {
    // checkNotNullFromProvides turns a null module result into a NullPointerException, so callers
    // never receive null.
    return Preconditions.checkNotNullFromProvides(ArtistsUseCaseModule.INSTANCE.providesArtistsUseCase(repository));
  }
}
