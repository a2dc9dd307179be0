/*
 * Builds DeepLinkGenreUseCaseImpl objects for Dagger. Each one depends on a GenreUseCase rather
 * than a repository, resolved from the stored provider when get() runs.
 */
package com.fenrofen.domain.usecase.home.deeplink;

import com.fenrofen.domain.usecase.genre.GenreUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DeepLinkGenreUseCaseImpl_Factory implements Factory<DeepLinkGenreUseCaseImpl> {
  private final Provider<GenreUseCase> genreUseCaseProvider;

  public DeepLinkGenreUseCaseImpl_Factory(Provider<GenreUseCase> genreUseCaseProvider) {
    this.genreUseCaseProvider = genreUseCaseProvider;
  }

  @Override
  public DeepLinkGenreUseCaseImpl get() {
    // The genre use case is requested from the provider on every call, and a new deep-link use
    // case wraps it each time.
    return newInstance(genreUseCaseProvider.get());
  }

  public static DeepLinkGenreUseCaseImpl_Factory create(
      Provider<GenreUseCase> genreUseCaseProvider) {
    return new DeepLinkGenreUseCaseImpl_Factory(genreUseCaseProvider);
  }

  /**
   * Static builder that accepts an existing GenreUseCase and skips the provider.
   */
  public static DeepLinkGenreUseCaseImpl newInstance(GenreUseCase genreUseCase) {
    return new DeepLinkGenreUseCaseImpl(genreUseCase);
  }
}
