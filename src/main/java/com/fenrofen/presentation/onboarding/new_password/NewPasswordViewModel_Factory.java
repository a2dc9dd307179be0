/*
 * Builds NewPasswordViewModel instances on demand from ten dependency providers, covering the
 * dispatcher, the saved-state handle, a country repository and a set of password use cases. The
 * providers are stored once at construction. Each get() resolves all of them and passes the values
 * in constructor order to newInstance, the only caller of the ViewModel constructor here. No
 * ViewModel is cached, so every get() returns a new object carrying whatever SavedStateHandle the
 * container supplies at that moment.
 */
package com.fenrofen.presentation.onboarding.new_password;

import androidx.lifecycle.SavedStateHandle;

import com.fenrofen.domain.new_password.NewPasswordButtonClickUseCase;
import com.fenrofen.domain.new_password.NewPasswordInitUseCase;
import com.fenrofen.domain.new_password.NewPasswordTextFieldEvalUseCase;
import com.fenrofen.domain.new_password.ValidateSamePasswordUseCase;
import com.fenrofen.domain.password.ValidateLengthUseCase;
import com.fenrofen.domain.password.ValidateNumberUseCase;
import com.fenrofen.domain.password.ValidateUpperCaseLowerCaseUseCase;
import com.fenrofen.domain.repository.onboarding.countries.CountryRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Unlike the other onboarding factories, the qualifier metadata here names MainDispatcher, so the
 * dispatcher injected into this ViewModel is the one bound under that qualifier.
 */
@ScopeMetadata
@QualifierMetadata("com.fenrofen.di.common.MainDispatcher")
@DaggerGenerated
public final class NewPasswordViewModel_Factory implements Factory<NewPasswordViewModel> {
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  /**
   * Hilt binds a SavedStateHandle per ViewModel, so this provider has to be resolved at each
   * get(); keeping one resolved handle would hand the same handle to every ViewModel built.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<NewPasswordInitUseCase> useCaseInitProvider;

  private final Provider<CountryRepository> countriesRepoProvider;

  private final Provider<NewPasswordTextFieldEvalUseCase> useCaseFabEvalProvider;

  /**
   * This and the next three password-rule providers are separate bindings, so each rule reaches
   * the ViewModel as its own dependency and can be swapped in the graph without touching the
   * others.
   */
  private final Provider<ValidateUpperCaseLowerCaseUseCase> useCaseUpperCaseLowerCaseProvider;

  private final Provider<ValidateNumberUseCase> useCaseNumberProvider;

  private final Provider<ValidateLengthUseCase> useCaseLengthProvider;

  private final Provider<ValidateSamePasswordUseCase> useCaseSamePasswordProvider;

  private final Provider<NewPasswordButtonClickUseCase> useCasePasswordButtonProvider;

  public NewPasswordViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<NewPasswordInitUseCase> useCaseInitProvider,
      Provider<CountryRepository> countriesRepoProvider,
      Provider<NewPasswordTextFieldEvalUseCase> useCaseFabEvalProvider,
      Provider<ValidateUpperCaseLowerCaseUseCase> useCaseUpperCaseLowerCaseProvider,
      Provider<ValidateNumberUseCase> useCaseNumberProvider,
      Provider<ValidateLengthUseCase> useCaseLengthProvider,
      Provider<ValidateSamePasswordUseCase> useCaseSamePasswordProvider,
      Provider<NewPasswordButtonClickUseCase> useCasePasswordButtonProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.useCaseInitProvider = useCaseInitProvider;
    this.countriesRepoProvider = countriesRepoProvider;
    this.useCaseFabEvalProvider = useCaseFabEvalProvider;
    this.useCaseUpperCaseLowerCaseProvider = useCaseUpperCaseLowerCaseProvider;
    this.useCaseNumberProvider = useCaseNumberProvider;
    this.useCaseLengthProvider = useCaseLengthProvider;
    this.useCaseSamePasswordProvider = useCaseSamePasswordProvider;
    this.useCasePasswordButtonProvider = useCasePasswordButtonProvider;
  }

  @Override
  public NewPasswordViewModel get() {
    // All ten providers are queried on every call, left to right in constructor order; if one
    // throws, the rest are not resolved and no ViewModel is created.
    return newInstance(dispatcherProvider.get(), savedStateHandleProvider.get(), useCaseInitProvider.get(), countriesRepoProvider.get(), useCaseFabEvalProvider.get(), useCaseUpperCaseLowerCaseProvider.get(), useCaseNumberProvider.get(), useCaseLengthProvider.get(), useCaseSamePasswordProvider.get(), useCasePasswordButtonProvider.get());
  }

  public static NewPasswordViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<NewPasswordInitUseCase> useCaseInitProvider,
      Provider<CountryRepository> countriesRepoProvider,
      Provider<NewPasswordTextFieldEvalUseCase> useCaseFabEvalProvider,
      Provider<ValidateUpperCaseLowerCaseUseCase> useCaseUpperCaseLowerCaseProvider,
      Provider<ValidateNumberUseCase> useCaseNumberProvider,
      Provider<ValidateLengthUseCase> useCaseLengthProvider,
      Provider<ValidateSamePasswordUseCase> useCaseSamePasswordProvider,
      Provider<NewPasswordButtonClickUseCase> useCasePasswordButtonProvider) {
    return new NewPasswordViewModel_Factory(dispatcherProvider, savedStateHandleProvider, useCaseInitProvider, countriesRepoProvider, useCaseFabEvalProvider, useCaseUpperCaseLowerCaseProvider, useCaseNumberProvider, useCaseLengthProvider, useCaseSamePasswordProvider, useCasePasswordButtonProvider);
  }

  /**
   * Taking already-resolved values, this static method lets the ViewModel be built without
   * providers. Its parameter order is the contract that get() and the constructor both follow, and
   * since the ten types all differ, a mismatch fails to compile.
   */
  public static NewPasswordViewModel newInstance(CoroutineDispatcher dispatcher,
      SavedStateHandle savedStateHandle, NewPasswordInitUseCase useCaseInit,
      CountryRepository countriesRepo, NewPasswordTextFieldEvalUseCase useCaseFabEval,
      ValidateUpperCaseLowerCaseUseCase useCaseUpperCaseLowerCase,
      ValidateNumberUseCase useCaseNumber, ValidateLengthUseCase useCaseLength,
      ValidateSamePasswordUseCase useCaseSamePassword,
      NewPasswordButtonClickUseCase useCasePasswordButton) {
    return new NewPasswordViewModel(dispatcher, savedStateHandle, useCaseInit, countriesRepo, useCaseFabEval, useCaseUpperCaseLowerCase, useCaseNumber, useCaseLength, useCaseSamePassword, useCasePasswordButton);
  }
}
