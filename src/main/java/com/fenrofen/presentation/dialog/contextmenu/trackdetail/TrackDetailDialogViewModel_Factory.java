/*
 * Builds TrackDetailDialogViewModel instances from three providers: an init use case, a dialog use
 * case and a coroutine dispatcher. The qualifier metadata marks the dispatcher as the IODispatcher
 * binding. get() takes one value from each provider in that order and passes them to newInstance.
 * create() just stores the providers, so nothing is resolved until a view model is requested.
 */
package com.fenrofen.presentation.dialog.contextmenu.trackdetail;

import com.fenrofen.domain.dialog.TrackDetailDialogInitUseCase;
import com.fenrofen.domain.dialog.TrackDetailDialogUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.fenrofen.di.common.IODispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TrackDetailDialogViewModel_Factory implements Factory<TrackDetailDialogViewModel> {
  // This and the next two fields are providers, not resolved values, so every get() asks each
  // binding afresh.
  private final Provider<TrackDetailDialogInitUseCase> trackDetailInitUseCaseProvider;

  private final Provider<TrackDetailDialogUseCase> useCaseProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public TrackDetailDialogViewModel_Factory(
      Provider<TrackDetailDialogInitUseCase> trackDetailInitUseCaseProvider,
      Provider<TrackDetailDialogUseCase> useCaseProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.trackDetailInitUseCaseProvider = trackDetailInitUseCaseProvider;
    this.useCaseProvider = useCaseProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public TrackDetailDialogViewModel get() {
    // The init use case comes first, then the dialog use case, then the dispatcher; each call
    // returns a new view model.
    return newInstance(trackDetailInitUseCaseProvider.get(), useCaseProvider.get(), dispatcherProvider.get());
  }

  public static TrackDetailDialogViewModel_Factory create(
      Provider<TrackDetailDialogInitUseCase> trackDetailInitUseCaseProvider,
      Provider<TrackDetailDialogUseCase> useCaseProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new TrackDetailDialogViewModel_Factory(trackDetailInitUseCaseProvider, useCaseProvider, dispatcherProvider);
  }

  // The two use-case parameters are different types, so passing them in the wrong order to the
  // constructor would fail to compile.
  public static TrackDetailDialogViewModel newInstance(
      TrackDetailDialogInitUseCase trackDetailInitUseCase, TrackDetailDialogUseCase useCase,
      CoroutineDispatcher dispatcher) {
    return new TrackDetailDialogViewModel(trackDetailInitUseCase, useCase, dispatcher);
  }
}
