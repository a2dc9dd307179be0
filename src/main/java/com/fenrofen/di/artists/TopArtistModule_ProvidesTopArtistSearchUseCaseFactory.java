/*
 * Supplies a TopArtistSearchUseCase to a Dagger component. On each get() it reads a Context and an
 * ApaMetaDataRepository from its two stored providers and passes them to
 * TopArtistModule.INSTANCE.providesTopArtistSearchUseCase. The static create and provides methods
 * let callers build the factory, or call the module method directly with values they already hold.
 */
package com.fenrofen.di.artists;

import android.content.Context;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.artists.TopArtistSearchUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * ScopeMetadata only records the ViewModelScoped scope for the component. This class keeps no
 * instance, so every get() calls the module method again.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class TopArtistModule_ProvidesTopArtistSearchUseCaseFactory implements Factory<TopArtistSearchUseCase> {
  private final Provider<Context> contextProvider;

  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  public TopArtistModule_ProvidesTopArtistSearchUseCaseFactory(
      Provider<Context> contextProvider, Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.apaRepositoryProvider = apaRepositoryProvider;
  }

  @Override
  public TopArtistSearchUseCase get() {
    // Both providers are read fresh on each call, context first, so whatever instances they
    // currently hand out go into the new use case.
    return providesTopArtistSearchUseCase(contextProvider.get(), apaRepositoryProvider.get());
  }

  public static TopArtistModule_ProvidesTopArtistSearchUseCaseFactory create(
      Provider<Context> contextProvider, Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    return new TopArtistModule_ProvidesTopArtistSearchUseCaseFactory(contextProvider, apaRepositoryProvider);
  }

  public static TopArtistSearchUseCase providesTopArtistSearchUseCase(Context context,
      ApaMetaDataRepository apaRepository) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null use case is never handed back.
    return Preconditions.checkNotNullFromProvides(TopArtistModule.INSTANCE.providesTopArtistSearchUseCase(context, apaRepository));
  }
}
