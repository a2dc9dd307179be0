/*
 * Turns a GenreRepository into a GenreUseCase through GenreModule's shared INSTANCE, resolving the
 * repository provider on each get() and passing it to the static provider method.
 */
package com.fenrofen.di.common;

import com.alrarix.repository.interfaces.GenreRepository;
import com.fenrofen.domain.usecase.genre.GenreUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Empty qualifier and scope metadata mean the repository dependency is unqualified and the factory
 * caches nothing, so repeated get() calls re-run the module method.
 */
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class GenreModule_ProvideGenreUseCasesFactory implements Factory<GenreUseCase> {
  private final Provider<GenreRepository> repositoryProvider;

  public GenreModule_ProvideGenreUseCasesFactory(Provider<GenreRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GenreUseCase get() {
    return provideGenreUseCases(repositoryProvider.get());
  }

  public static GenreModule_ProvideGenreUseCasesFactory create(
      Provider<GenreRepository> repositoryProvider) {
    return new GenreModule_ProvideGenreUseCasesFactory(repositoryProvider);
  }

  public static GenreUseCase provideGenreUseCases(GenreRepository repository) {
    // A null from the module raises NullPointerException here instead of reaching the caller.
    return Preconditions.checkNotNullFromProvides(GenreModule.INSTANCE.provideGenreUseCases(repository));
  }
}
