/*
 * Creates GenrePlaylistUseCaseImpl instances by calling its constructor with an ApaManager, a
 * TopPlaylistRepositoryImpl and a GenreUseCaseImpl. get() pulls one value from each stored
 * provider per call and delegates to newInstance. Callers can also use newInstance directly to
 * build the use case from ready objects without any providers.
 */
package com.fenrofen.domain.listplaylists;

import com.alrarix.managers.ApaManager;
import com.fenrofen.data.repository.genres.TopPlaylistRepositoryImpl;
import com.fenrofen.domain.usecase.genre.GenreUseCaseImpl;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class GenrePlaylistUseCaseImpl_Factory implements Factory<GenrePlaylistUseCaseImpl> {
  private final Provider<ApaManager> apaManagerProvider;

  private final Provider<TopPlaylistRepositoryImpl> topPlaylistRepositoryImplProvider;

  // This dependency and topPlaylistRepositoryImplProvider are typed by the concrete implementation
  // classes, not by interfaces, so the graph must be able to supply those exact classes.
  private final Provider<GenreUseCaseImpl> genreUseCaseImplProvider;

  public GenrePlaylistUseCaseImpl_Factory(Provider<ApaManager> apaManagerProvider,
      Provider<TopPlaylistRepositoryImpl> topPlaylistRepositoryImplProvider,
      Provider<GenreUseCaseImpl> genreUseCaseImplProvider) {
    this.apaManagerProvider = apaManagerProvider;
    this.topPlaylistRepositoryImplProvider = topPlaylistRepositoryImplProvider;
    this.genreUseCaseImplProvider = genreUseCaseImplProvider;
  }

  @Override
  public GenrePlaylistUseCaseImpl get() {
    // Unlike the module-provided bindings, there is no null check here: the constructor receives
    // whatever the providers return, and every call builds a new use case.
    return newInstance(apaManagerProvider.get(), topPlaylistRepositoryImplProvider.get(), genreUseCaseImplProvider.get());
  }

  public static GenrePlaylistUseCaseImpl_Factory create(Provider<ApaManager> apaManagerProvider,
      Provider<TopPlaylistRepositoryImpl> topPlaylistRepositoryImplProvider,
      Provider<GenreUseCaseImpl> genreUseCaseImplProvider) {
    return new GenrePlaylistUseCaseImpl_Factory(apaManagerProvider, topPlaylistRepositoryImplProvider, genreUseCaseImplProvider);
  }

  public static GenrePlaylistUseCaseImpl newInstance(ApaManager apaManager,
      TopPlaylistRepositoryImpl topPlaylistRepositoryImpl, GenreUseCaseImpl genreUseCaseImpl) {
    return new GenrePlaylistUseCaseImpl(apaManager, topPlaylistRepositoryImpl, genreUseCaseImpl);
  }
}
