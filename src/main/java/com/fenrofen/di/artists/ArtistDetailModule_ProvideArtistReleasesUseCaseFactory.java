/*
 * Supplies an ArtistReleasesUseCase from a single ArtistRepository. get reads the repository
 * provider and forwards it to ArtistDetailModule through the static provide method, which throws
 * on a null result.
 */
package com.fenrofen.di.artists;

import com.fenrofen.data.repository.artists.ArtistRepository;
import com.fenrofen.domain.artists.detail.ArtistReleasesUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The dependency carries no qualifier, so the qualifier metadata is empty; the binding is
 * ViewModel-scoped.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class ArtistDetailModule_ProvideArtistReleasesUseCaseFactory implements Factory<ArtistReleasesUseCase> {
  private final Provider<ArtistRepository> artistRepositoryProvider;

  public ArtistDetailModule_ProvideArtistReleasesUseCaseFactory(
      Provider<ArtistRepository> artistRepositoryProvider) {
    this.artistRepositoryProvider = artistRepositoryProvider;
  }

  /**
   * Resolves the repository on every call and asks the module for a use case each time.
   */
  @Override
  public ArtistReleasesUseCase get() {
    return provideArtistReleasesUseCase(artistRepositoryProvider.get());
  }

  public static ArtistDetailModule_ProvideArtistReleasesUseCaseFactory create(
      Provider<ArtistRepository> artistRepositoryProvider) {
    return new ArtistDetailModule_ProvideArtistReleasesUseCaseFactory(artistRepositoryProvider);
  }

  /**
   * checkNotNullFromProvides turns a null module result into a NullPointerException.
   */
  public static ArtistReleasesUseCase provideArtistReleasesUseCase(
      ArtistRepository artistRepository) {
    return Preconditions.checkNotNullFromProvides(ArtistDetailModule.INSTANCE.provideArtistReleasesUseCase(artistRepository));
  }
}
