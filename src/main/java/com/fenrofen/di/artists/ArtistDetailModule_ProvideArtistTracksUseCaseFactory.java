/*
 * Supplies an ArtistTracksUseCase from a single ArtistRepository. get resolves the repository
 * provider and passes it to ArtistDetailModule through the static provide method, where a null
 * result is rejected.
 */
package com.fenrofen.di.artists;

import com.fenrofen.data.repository.artists.ArtistRepository;
import com.fenrofen.domain.artists.detail.ArtistTracksUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * No qualifier applies to the repository, so the qualifier metadata is empty; the binding is
 * ViewModel-scoped.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class ArtistDetailModule_ProvideArtistTracksUseCaseFactory implements Factory<ArtistTracksUseCase> {
  private final Provider<ArtistRepository> artistRepositoryProvider;

  public ArtistDetailModule_ProvideArtistTracksUseCaseFactory(
      Provider<ArtistRepository> artistRepositoryProvider) {
    this.artistRepositoryProvider = artistRepositoryProvider;
  }

  /**
   * Reads the provider on every call and asks the module for a new use case; nothing is cached
   * here.
   */
  @Override
  public ArtistTracksUseCase get() {
    return provideArtistTracksUseCase(artistRepositoryProvider.get());
  }

  public static ArtistDetailModule_ProvideArtistTracksUseCaseFactory create(
      Provider<ArtistRepository> artistRepositoryProvider) {
    return new ArtistDetailModule_ProvideArtistTracksUseCaseFactory(artistRepositoryProvider);
  }

  /**
   * A null from the module causes checkNotNullFromProvides to throw a NullPointerException.
   */
  public static ArtistTracksUseCase provideArtistTracksUseCase(ArtistRepository artistRepository) {
    return Preconditions.checkNotNullFromProvides(ArtistDetailModule.INSTANCE.provideArtistTracksUseCase(artistRepository));
  }
}
