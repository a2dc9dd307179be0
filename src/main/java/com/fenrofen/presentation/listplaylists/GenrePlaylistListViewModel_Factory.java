/*
 * Builds GenrePlaylistListViewModel instances for Dagger from six Providers: a coroutine
 * dispatcher, the ad configuration use case, the home repository, the genre playlist use case,
 * image management and ApaManager. The constructor and create() only store the Providers. Each
 * get() call asks every Provider for one value, in field order, and passes them to newInstance,
 * which calls the ViewModel constructor. The Providers are the only state the class keeps.
 */
package com.fenrofen.presentation.listplaylists;

import com.alrarix.managers.ApaManager;
import com.fenrofen.domain.listplaylists.GenrePlaylistUseCaseImpl;
import com.fenrofen.domain.repository.home.new_home.HomeRepository;
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository;
import com.fenrofen.domain.usecase.common.ProgrammaticAdsConfigUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The qualifier metadata lists IODispatcher, the qualifier Dagger matches when it resolves one of
 * this factory's dependencies. It has to agree with the qualifier declared on
 * GenrePlaylistListViewModel's injected constructor.
 */
@ScopeMetadata
@QualifierMetadata("com.fenrofen.di.common.IODispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class GenrePlaylistListViewModel_Factory implements Factory<GenrePlaylistListViewModel> {
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<ProgrammaticAdsConfigUseCase> programmaticUseCaseProvider;

  private final Provider<HomeRepository> homeRepositoryProvider;

  // This Provider is typed to the concrete GenrePlaylistUseCaseImpl class, so the graph must be
  // able to supply that class itself.
  private final Provider<GenrePlaylistUseCaseImpl> genreUseCaseProvider;

  private final Provider<ImageManagerRepository> imageManagerRepositoryProvider;

  private final Provider<ApaManager> apaManagerProvider;

  public GenrePlaylistListViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<ProgrammaticAdsConfigUseCase> programmaticUseCaseProvider,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<GenrePlaylistUseCaseImpl> genreUseCaseProvider,
      Provider<ImageManagerRepository> imageManagerRepositoryProvider,
      Provider<ApaManager> apaManagerProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.programmaticUseCaseProvider = programmaticUseCaseProvider;
    this.homeRepositoryProvider = homeRepositoryProvider;
    this.genreUseCaseProvider = genreUseCaseProvider;
    this.imageManagerRepositoryProvider = imageManagerRepositoryProvider;
    this.apaManagerProvider = apaManagerProvider;
  }

  @Override
  public GenrePlaylistListViewModel get() {
    // The Providers are called left to right on every call, so each call builds a new
    // GenrePlaylistListViewModel. Whether its dependencies are shared depends on their bindings.
    return newInstance(dispatcherProvider.get(), programmaticUseCaseProvider.get(), homeRepositoryProvider.get(), genreUseCaseProvider.get(), imageManagerRepositoryProvider.get(), apaManagerProvider.get());
  }

  public static GenrePlaylistListViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<ProgrammaticAdsConfigUseCase> programmaticUseCaseProvider,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<GenrePlaylistUseCaseImpl> genreUseCaseProvider,
      Provider<ImageManagerRepository> imageManagerRepositoryProvider,
      Provider<ApaManager> apaManagerProvider) {
    return new GenrePlaylistListViewModel_Factory(dispatcherProvider, programmaticUseCaseProvider, homeRepositoryProvider, genreUseCaseProvider, imageManagerRepositoryProvider, apaManagerProvider);
  }

  // The six arguments go to GenrePlaylistListViewModel's constructor by position, so their order
  // here must match its parameter list.
  public static GenrePlaylistListViewModel newInstance(CoroutineDispatcher dispatcher,
      ProgrammaticAdsConfigUseCase programmaticUseCase, HomeRepository homeRepository,
      GenrePlaylistUseCaseImpl genreUseCase, ImageManagerRepository ImageManagerRepository,
      ApaManager apaManager) {
    return new GenrePlaylistListViewModel(dispatcher, programmaticUseCase, homeRepository, genreUseCase, ImageManagerRepository, apaManager);
  }
}
