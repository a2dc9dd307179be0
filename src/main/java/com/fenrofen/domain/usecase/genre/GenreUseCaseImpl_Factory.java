/*
 * Supplies GenreUseCaseImpl objects to Dagger. Each one is given the GenreRepository resolved from
 * the stored provider at request time.
 */
package com.fenrofen.domain.usecase.genre;

import com.alrarix.repository.interfaces.GenreRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GenreUseCaseImpl_Factory implements Factory<GenreUseCaseImpl> {
  private final Provider<GenreRepository> repositoryProvider;

  public GenreUseCaseImpl_Factory(Provider<GenreRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GenreUseCaseImpl get() {
    // The provider is queried on every call, and a new use case is returned each time.
    return newInstance(repositoryProvider.get());
  }

  public static GenreUseCaseImpl_Factory create(Provider<GenreRepository> repositoryProvider) {
    return new GenreUseCaseImpl_Factory(repositoryProvider);
  }

  /**
   * Lets callers that already hold a repository build the use case without a provider.
   */
  public static GenreUseCaseImpl newInstance(GenreRepository repository) {
    return new GenreUseCaseImpl(repository);
  }
}
