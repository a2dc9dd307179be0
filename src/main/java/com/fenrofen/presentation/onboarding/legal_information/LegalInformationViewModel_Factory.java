/*
 * Builds LegalInformationViewModel instances on demand from four dependency providers. The
 * constructor or create() stores the providers, and each get() resolves all four and hands them,
 * in constructor order, to newInstance, which calls the ViewModel constructor. No ViewModel is
 * cached, so every get() yields a new object; the four final provider references are the factory's
 * only state.
 */
package com.fenrofen.presentation.onboarding.legal_information;

import androidx.lifecycle.SavedStateHandle;

import com.fenrofen.domain.usecase.common.ErrorDialogLabelUseCase;
import com.fenrofen.domain.usecase.onboarding.legal.LegalInformationUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The qualifier metadata records the IODispatcher qualifier, so the dispatcher handed to this
 * ViewModel is the one bound under that qualifier, not an unqualified CoroutineDispatcher.
 */
@ScopeMetadata
@QualifierMetadata("com.fenrofen.di.common.IODispatcher")
@DaggerGenerated
public final class LegalInformationViewModel_Factory implements Factory<LegalInformationViewModel> {
  private final Provider<LegalInformationUseCase> useCaseProvider;

  private final Provider<ErrorDialogLabelUseCase> errorDialogLabelUseCaseProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public LegalInformationViewModel_Factory(Provider<LegalInformationUseCase> useCaseProvider,
      Provider<ErrorDialogLabelUseCase> errorDialogLabelUseCaseProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.useCaseProvider = useCaseProvider;
    this.errorDialogLabelUseCaseProvider = errorDialogLabelUseCaseProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public LegalInformationViewModel get() {
    // Each provider is queried on every call, left to right in constructor order; if one throws,
    // the later ones are not resolved and no ViewModel is built.
    return newInstance(useCaseProvider.get(), errorDialogLabelUseCaseProvider.get(), dispatcherProvider.get(), savedStateHandleProvider.get());
  }

  public static LegalInformationViewModel_Factory create(
      Provider<LegalInformationUseCase> useCaseProvider,
      Provider<ErrorDialogLabelUseCase> errorDialogLabelUseCaseProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new LegalInformationViewModel_Factory(useCaseProvider, errorDialogLabelUseCaseProvider, dispatcherProvider, savedStateHandleProvider);
  }

  public static LegalInformationViewModel newInstance(LegalInformationUseCase useCase,
      ErrorDialogLabelUseCase errorDialogLabelUseCase, CoroutineDispatcher dispatcher,
      SavedStateHandle savedStateHandle) {
    return new LegalInformationViewModel(useCase, errorDialogLabelUseCase, dispatcher, savedStateHandle);
  }
}
