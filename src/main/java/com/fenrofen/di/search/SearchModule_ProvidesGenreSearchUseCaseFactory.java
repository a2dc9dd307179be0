/*
 * Builds a GenresSearchUseCase from the application Context and a GenreUseCaseImpl through the
 * SearchModule singleton. get() resolves both providers in order and passes the values to the
 * static providesGenreSearchUseCase, which rejects a null result, and no instance is kept between
 * calls.
 */
package com.fenrofen.di.search;

import android.content.Context;

import com.fenrofen.domain.search.GenresSearchUseCase;
import com.fenrofen.domain.usecase.genre.GenreUseCaseImpl;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * ViewModel scope and the application-context qualifier are recorded as metadata only; this class
 * still builds a new result on each get().
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class SearchModule_ProvidesGenreSearchUseCaseFactory implements Factory<GenresSearchUseCase> {
  private final Provider<Context> contextProvider;

  private final Provider<GenreUseCaseImpl> genreUseCaseImplProvider;

  /**
   * The second dependency is requested as the concrete GenreUseCaseImpl class, so a binding for
   * that exact type must be available.
   */
  public SearchModule_ProvidesGenreSearchUseCaseFactory(Provider<Context> contextProvider,
      Provider<GenreUseCaseImpl> genreUseCaseImplProvider) {
    this.contextProvider = contextProvider;
    this.genreUseCaseImplProvider = genreUseCaseImplProvider;
  }

  @Override
  public GenresSearchUseCase get() {
    return providesGenreSearchUseCase(contextProvider.get(), genreUseCaseImplProvider.get());
  }

  public static SearchModule_ProvidesGenreSearchUseCaseFactory create(
      Provider<Context> contextProvider, Provider<GenreUseCaseImpl> genreUseCaseImplProvider) {
    return new SearchModule_ProvidesGenreSearchUseCaseFactory(contextProvider, genreUseCaseImplProvider);
  }

  /**
   * Fails with a NullPointerException if SearchModule returns null.
   */
  public static GenresSearchUseCase providesGenreSearchUseCase(Context context,
      GenreUseCaseImpl genreUseCase) {
    return Preconditions.checkNotNullFromProvides(SearchModule.INSTANCE.providesGenreSearchUseCase(context, genreUseCase));
  }
}
