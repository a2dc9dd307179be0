/*
 * Supplies an ArtistSimilarUseCase from a single ArtistRepository. get resolves the repository
 * provider and hands it to ArtistDetailModule through the static provide method, which throws if
 * the module returns null.
 */
package com.fenrofen.di.artists;

import com.fenrofen.data.repository.artists.ArtistRepository;
import com.fenrofen.domain.artists.detail.ArtistSimilarUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The qualifier metadata is empty since the repository dependency is unqualified; the scope is
 * ViewModelScoped.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class ArtistDetailModule_ProvideArtistSimilarUseCaseFactory implements Factory<ArtistSimilarUseCase> {
  private final Provider<ArtistRepository> artistRepositoryProvider;

  public ArtistDetailModule_ProvideArtistSimilarUseCaseFactory(
      Provider<ArtistRepository> artistRepositoryProvider) {
    this.artistRepositoryProvider = artistRepositoryProvider;
  }

  /**
   * Each call reads the provider and invokes the module method anew; the factory holds no
   * instance.
   */
  @Override
  public ArtistSimilarUseCase get() {
    return provideArtistSimilarUseCase(artistRepositoryProvider.get());
  }

  public static ArtistDetailModule_ProvideArtistSimilarUseCaseFactory create(
      Provider<ArtistRepository> artistRepositoryProvider) {
    return new ArtistDetailModule_ProvideArtistSimilarUseCaseFactory(artistRepositoryProvider);
  }

  /**
   * checkNotNullFromProvides throws a NullPointerException if the module returns null.
   */
  public static ArtistSimilarUseCase provideArtistSimilarUseCase(
      ArtistRepository artistRepository) {
    return Preconditions.checkNotNullFromProvides(ArtistDetailModule.INSTANCE.provideArtistSimilarUseCase(artistRepository));
  }
}
