/*
 * Dagger factory that builds a DeepLinkGenreUseCase on top of another use case, GenreUseCase,
 * through DeepLinksUseCaseModule. Its one provider is stored at construction. Each get() resolves
 * a GenreUseCase, passes it to the static method and returns the null-checked result, creating a
 * new DeepLinkGenreUseCase per call.
 */
package com.fenrofen.di.home.deeplink.use_cases;

import com.fenrofen.domain.home.deeplink.DeepLinkGenreUseCase;
import com.fenrofen.domain.usecase.genre.GenreUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DeepLinksUseCaseModule_ProvidesDeepLinkGenreUseCaseFactory implements Factory<DeepLinkGenreUseCase> {
  // The dependency is a use case, not a repository, so GenreUseCase must be bound in the same
  // graph for this factory to be usable.
  private final Provider<GenreUseCase> genreUseCaseProvider;

  public DeepLinksUseCaseModule_ProvidesDeepLinkGenreUseCaseFactory(
      Provider<GenreUseCase> genreUseCaseProvider) {
    this.genreUseCaseProvider = genreUseCaseProvider;
  }

  @Override
  public DeepLinkGenreUseCase get() {
    return providesDeepLinkGenreUseCase(genreUseCaseProvider.get());
  }

  public static DeepLinksUseCaseModule_ProvidesDeepLinkGenreUseCaseFactory create(
      Provider<GenreUseCase> genreUseCaseProvider) {
    return new DeepLinksUseCaseModule_ProvidesDeepLinkGenreUseCaseFactory(genreUseCaseProvider);
  }

  public static DeepLinkGenreUseCase providesDeepLinkGenreUseCase(GenreUseCase genreUseCase) {
    // Throws NullPointerException when the module method returns null.
    return Preconditions.checkNotNullFromProvides(DeepLinksUseCaseModule.INSTANCE.providesDeepLinkGenreUseCase(genreUseCase));
  }
}
