/*
 * Builds RadioOptionsDialogViewModel instances from three providers: a metadata repository, a
 * radio-options use case and a coroutine dispatcher. The qualifier metadata marks the dispatcher
 * as the IODispatcher binding. get() fetches one value from each provider and passes them to
 * newInstance. create() only stores the providers, so nothing is resolved until get() runs.
 */
package com.fenrofen.presentation.dialog.contextmenu.radiooptions;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.dialog.RadioOptionsDialogUseCase;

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
public final class RadioOptionsDialogViewModel_Factory implements Factory<RadioOptionsDialogViewModel> {
  // Each provider field is queried again on every get(), so the dependencies a view model receives
  // are whatever the bindings supply at that call.
  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  private final Provider<RadioOptionsDialogUseCase> useCaseProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public RadioOptionsDialogViewModel_Factory(
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<RadioOptionsDialogUseCase> useCaseProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.apaRepositoryProvider = apaRepositoryProvider;
    this.useCaseProvider = useCaseProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public RadioOptionsDialogViewModel get() {
    // The order is repository, use case, dispatcher, matching newInstance; each call builds a
    // separate view model.
    return newInstance(apaRepositoryProvider.get(), useCaseProvider.get(), dispatcherProvider.get());
  }

  public static RadioOptionsDialogViewModel_Factory create(
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<RadioOptionsDialogUseCase> useCaseProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new RadioOptionsDialogViewModel_Factory(apaRepositoryProvider, useCaseProvider, dispatcherProvider);
  }

  // Parameter order must follow the RadioOptionsDialogViewModel constructor; swapping the
  // repository and use case would break the call's types.
  public static RadioOptionsDialogViewModel newInstance(ApaMetaDataRepository apaRepository,
      RadioOptionsDialogUseCase useCase, CoroutineDispatcher dispatcher) {
    return new RadioOptionsDialogViewModel(apaRepository, useCase, dispatcher);
  }
}
