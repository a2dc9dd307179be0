/*
 * Supplies a TopArtistInitUseCase from an ApaMetaDataRepository. get reads the repository provider
 * and passes it to TopArtistModule through the static provide method, which throws if the module
 * returns null.
 */
package com.fenrofen.di.artists;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.artists.TopArtistInitUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The qualifier metadata is empty because the repository dependency is unqualified; the scope is
 * ViewModelScoped.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class TopArtistModule_ProvidesTopArtistInitUseCaseFactory implements Factory<TopArtistInitUseCase> {
  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  public TopArtistModule_ProvidesTopArtistInitUseCaseFactory(
      Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    this.apaRepositoryProvider = apaRepositoryProvider;
  }

  /**
   * Each call resolves the repository and builds through the module again; nothing is cached here.
   */
  @Override
  public TopArtistInitUseCase get() {
    return providesTopArtistInitUseCase(apaRepositoryProvider.get());
  }

  public static TopArtistModule_ProvidesTopArtistInitUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    return new TopArtistModule_ProvidesTopArtistInitUseCaseFactory(apaRepositoryProvider);
  }

  /**
   * checkNotNullFromProvides converts a null module result into a NullPointerException.
   */
  public static TopArtistInitUseCase providesTopArtistInitUseCase(
      ApaMetaDataRepository apaRepository) {
    return Preconditions.checkNotNullFromProvides(TopArtistModule.INSTANCE.providesTopArtistInitUseCase(apaRepository));
  }
}
