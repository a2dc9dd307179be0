/*
 * Supplies an ArtistPlaylistUseCase from a single ArtistRepository. get reads the repository
 * provider and passes the result to ArtistDetailModule through the static provide method, which
 * rejects a null return.
 */
package com.fenrofen.di.artists;

import com.fenrofen.data.repository.artists.ArtistRepository;
import com.fenrofen.domain.artists.detail.ArtistPlaylistUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The qualifier metadata is empty because the repository dependency is unqualified; the binding is
 * ViewModel-scoped.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class ArtistDetailModule_ProvideArtistPlaylistUseCaseFactory implements Factory<ArtistPlaylistUseCase> {
  private final Provider<ArtistRepository> artistRepositoryProvider;

  public ArtistDetailModule_ProvideArtistPlaylistUseCaseFactory(
      Provider<ArtistRepository> artistRepositoryProvider) {
    this.artistRepositoryProvider = artistRepositoryProvider;
  }

  /**
   * Each call reads the provider and invokes the module method again; no result is kept.
   */
  @Override
  public ArtistPlaylistUseCase get() {
    return provideArtistPlaylistUseCase(artistRepositoryProvider.get());
  }

  public static ArtistDetailModule_ProvideArtistPlaylistUseCaseFactory create(
      Provider<ArtistRepository> artistRepositoryProvider) {
    return new ArtistDetailModule_ProvideArtistPlaylistUseCaseFactory(artistRepositoryProvider);
  }

  /**
   * A null from the module causes checkNotNullFromProvides to throw a NullPointerException.
   */
  public static ArtistPlaylistUseCase provideArtistPlaylistUseCase(
      ArtistRepository artistRepository) {
    return Preconditions.checkNotNullFromProvides(ArtistDetailModule.INSTANCE.provideArtistPlaylistUseCase(artistRepository));
  }
}
