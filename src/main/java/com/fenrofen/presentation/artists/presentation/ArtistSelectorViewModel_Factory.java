/*
 * Builds ArtistSelectorViewModel instances for dependency injection. The constructor or create()
 * captures eight providers, and each get() pulls one value from every provider in argument order,
 * then hands them to newInstance, which calls the view model constructor. The providers are the
 * only state and are never reassigned, so one factory instance can serve every view model request.
 * newInstance can also be called directly with ready-made dependencies, bypassing the providers.
 */
package com.fenrofen.presentation.artists.presentation;

import androidx.lifecycle.SavedStateHandle;

import com.fenrofen.domain.artists.TopArtistCardInteractionUc;
import com.fenrofen.domain.artists.TopArtistInitUseCase;
import com.fenrofen.domain.artists.TopArtistSearchUseCase;
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository;
import com.fenrofen.domain.search.SearchUseCaseConfig;
import com.fenrofen.domain.usecase.artists.TopArtistDataSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The qualifier metadata records that the coroutine dispatcher is requested under the IODispatcher
 * qualifier, so a binding for that qualified dispatcher must exist. The empty scope metadata marks
 * this binding as unscoped.
 */
@ScopeMetadata
@QualifierMetadata("com.fenrofen.di.common.IODispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ArtistSelectorViewModel_Factory implements Factory<ArtistSelectorViewModel> {
  // Resolved on each get(), so every view model receives whatever the IODispatcher-qualified
  // binding yields at that moment.
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<SearchUseCaseConfig> searchUseCaseConfigProvider;

  private final Provider<TopArtistDataSource> topArtistDataSourceProvider;

  private final Provider<TopArtistInitUseCase> topArtistInitUseCaseProvider;

  private final Provider<TopArtistCardInteractionUc> topArtistCardIntUcProvider;

  private final Provider<TopArtistSearchUseCase> topArtistSearchUseCaseProvider;

  private final Provider<ImageManagerRepository> imageManagerRepositoryProvider;

  // Listed last, matching the view model constructor's last parameter. Like the others, it is
  // requested once per get(), so each view model gets the handle its provider returns for that
  // creation.
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public ArtistSelectorViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<SearchUseCaseConfig> searchUseCaseConfigProvider,
      Provider<TopArtistDataSource> topArtistDataSourceProvider,
      Provider<TopArtistInitUseCase> topArtistInitUseCaseProvider,
      Provider<TopArtistCardInteractionUc> topArtistCardIntUcProvider,
      Provider<TopArtistSearchUseCase> topArtistSearchUseCaseProvider,
      Provider<ImageManagerRepository> imageManagerRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.searchUseCaseConfigProvider = searchUseCaseConfigProvider;
    this.topArtistDataSourceProvider = topArtistDataSourceProvider;
    this.topArtistInitUseCaseProvider = topArtistInitUseCaseProvider;
    this.topArtistCardIntUcProvider = topArtistCardIntUcProvider;
    this.topArtistSearchUseCaseProvider = topArtistSearchUseCaseProvider;
    this.imageManagerRepositoryProvider = imageManagerRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ArtistSelectorViewModel get() {
    // Java evaluates arguments left to right, so the providers are queried in this fixed order. A
    // provider that throws stops the call before later providers run and before any view model
    // exists. Nothing is cached here, so two calls give two distinct view models.
    return newInstance(dispatcherProvider.get(), searchUseCaseConfigProvider.get(), topArtistDataSourceProvider.get(), topArtistInitUseCaseProvider.get(), topArtistCardIntUcProvider.get(), topArtistSearchUseCaseProvider.get(), imageManagerRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  // Static equivalent of the constructor, taking the providers in the same order. It stores them
  // without null checks, so a null provider surfaces only when get() dereferences it.
  public static ArtistSelectorViewModel_Factory create(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<SearchUseCaseConfig> searchUseCaseConfigProvider,
      Provider<TopArtistDataSource> topArtistDataSourceProvider,
      Provider<TopArtistInitUseCase> topArtistInitUseCaseProvider,
      Provider<TopArtistCardInteractionUc> topArtistCardIntUcProvider,
      Provider<TopArtistSearchUseCase> topArtistSearchUseCaseProvider,
      Provider<ImageManagerRepository> imageManagerRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ArtistSelectorViewModel_Factory(dispatcherProvider, searchUseCaseConfigProvider, topArtistDataSourceProvider, topArtistInitUseCaseProvider, topArtistCardIntUcProvider, topArtistSearchUseCaseProvider, imageManagerRepositoryProvider, savedStateHandleProvider);
  }

  // Accepts already resolved values instead of providers, which lets a caller build the view model
  // without going through injection. The eight parameters all have distinct types, so a mistake in
  // argument order fails to compile instead of silently swapping values.
  public static ArtistSelectorViewModel newInstance(CoroutineDispatcher dispatcher,
      SearchUseCaseConfig searchUseCaseConfig, TopArtistDataSource topArtistDataSource,
      TopArtistInitUseCase topArtistInitUseCase, TopArtistCardInteractionUc topArtistCardIntUc,
      TopArtistSearchUseCase topArtistSearchUseCase,
      ImageManagerRepository imageManagerRepository, SavedStateHandle savedStateHandle) {
    return new ArtistSelectorViewModel(dispatcher, searchUseCaseConfig, topArtistDataSource, topArtistInitUseCase, topArtistCardIntUc, topArtistSearchUseCase, imageManagerRepository, savedStateHandle);
  }
}
