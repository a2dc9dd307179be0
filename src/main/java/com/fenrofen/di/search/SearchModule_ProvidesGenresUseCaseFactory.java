/*
 * Produces GenresUseCase objects from two inputs, an application-qualified Context and a
 * GenresRepositoryImpl, each read from its own provider on every get(). The static
 * providesGenresUseCase forwards both to the SearchModule singleton and rejects a null result.
 * create() builds the factory from the two providers.
 */
package com.fenrofen.di.search;

import android.content.Context;

import com.fenrofen.data.repository.genres.GenresRepositoryImpl;
import com.fenrofen.domain.search.GenresUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The scope metadata names ViewModel scope, but this class keeps no instance of its own, so any
 * reuse of one use case is not done here.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class SearchModule_ProvidesGenresUseCaseFactory implements Factory<GenresUseCase> {
  private final Provider<Context> contextProvider;

  private final Provider<GenresRepositoryImpl> genresRepositoryImplProvider;

  public SearchModule_ProvidesGenresUseCaseFactory(Provider<Context> contextProvider,
      Provider<GenresRepositoryImpl> genresRepositoryImplProvider) {
    this.contextProvider = contextProvider;
    this.genresRepositoryImplProvider = genresRepositoryImplProvider;
  }

  @Override
  public GenresUseCase get() {
    // Both providers are read on each call; the repository comes from
    // genresRepositoryImplProvider, which may itself build a new instance each time.
    return providesGenresUseCase(contextProvider.get(), genresRepositoryImplProvider.get());
  }

  public static SearchModule_ProvidesGenresUseCaseFactory create(
      Provider<Context> contextProvider,
      Provider<GenresRepositoryImpl> genresRepositoryImplProvider) {
    return new SearchModule_ProvidesGenresUseCaseFactory(contextProvider, genresRepositoryImplProvider);
  }

  public static GenresUseCase providesGenresUseCase(Context context,
      GenresRepositoryImpl genresRepositoryImpl) {
    // checkNotNullFromProvides throws a NullPointerException if SearchModule returns null.
    return Preconditions.checkNotNullFromProvides(SearchModule.INSTANCE.providesGenresUseCase(context, genresRepositoryImpl));
  }
}
