/*
 * Builds PasswordViewModel instances for dependency injection from ten stored providers. The
 * constructor, or the static create() that wraps it, only keeps the providers; nothing is resolved
 * until get() runs. Each get() asks every provider for a value in a fixed order and hands the
 * results to newInstance(), which calls the PasswordViewModel constructor directly, so each call
 * returns a new view model. newInstance() is static and can be called without any providers when
 * all arguments are already at hand.
 */
package com.fenrofen.presentation.onboarding.password;

import androidx.lifecycle.SavedStateHandle;

import com.fenrofen.domain.password.PasswordButtonClickUseCase;
import com.fenrofen.domain.password.PasswordInitUseCase;
import com.fenrofen.domain.password.PasswordTextFieldEvalUseCase;
import com.fenrofen.domain.password.ValidateLengthUseCase;
import com.fenrofen.domain.password.ValidateNumberUseCase;
import com.fenrofen.domain.password.ValidateUpperCaseLowerCaseUseCase;
import com.fenrofen.domain.repository.onboarding.countries.CountryRepository;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.fenrofen.di.common.MainDispatcher")
@DaggerGenerated
public final class PasswordViewModel_Factory implements Factory<PasswordViewModel> {
  /**
   * Each field holds a Provider rather than a value, so the dependency is fetched only inside
   * get() and fetched again on every later call.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<PasswordInitUseCase> useCaseInitProvider;

  private final Provider<CountryRepository> countriesRepoProvider;

  private final Provider<PasswordTextFieldEvalUseCase> useCaseFabEvalProvider;

  private final Provider<ValidateUpperCaseLowerCaseUseCase> useCaseUpperCaseLowerCaseProvider;

  private final Provider<ValidateNumberUseCase> useCaseNumberProvider;

  private final Provider<ValidateLengthUseCase> useCaseLengthProvider;

  private final Provider<PasswordButtonClickUseCase> useCasePasswordButtonProvider;

  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  /**
   * Only stores the providers without calling any of them, so building the factory does no work; a
   * null provider would surface as a NullPointerException inside get().
   */
  public PasswordViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<PasswordInitUseCase> useCaseInitProvider,
      Provider<CountryRepository> countriesRepoProvider,
      Provider<PasswordTextFieldEvalUseCase> useCaseFabEvalProvider,
      Provider<ValidateUpperCaseLowerCaseUseCase> useCaseUpperCaseLowerCaseProvider,
      Provider<ValidateNumberUseCase> useCaseNumberProvider,
      Provider<ValidateLengthUseCase> useCaseLengthProvider,
      Provider<PasswordButtonClickUseCase> useCasePasswordButtonProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.useCaseInitProvider = useCaseInitProvider;
    this.countriesRepoProvider = countriesRepoProvider;
    this.useCaseFabEvalProvider = useCaseFabEvalProvider;
    this.useCaseUpperCaseLowerCaseProvider = useCaseUpperCaseLowerCaseProvider;
    this.useCaseNumberProvider = useCaseNumberProvider;
    this.useCaseLengthProvider = useCaseLengthProvider;
    this.useCasePasswordButtonProvider = useCasePasswordButtonProvider;
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
  }

  @Override
  public PasswordViewModel get() {
    // Resolves the providers left to right in the constructor's parameter order: dispatcher, saved
    // state handle, init use case, repository, text field use case, three validators, button use
    // case, analytics use case; if any provider throws, no view model is built.
    return newInstance(dispatcherProvider.get(), savedStateHandleProvider.get(), useCaseInitProvider.get(), countriesRepoProvider.get(), useCaseFabEvalProvider.get(), useCaseUpperCaseLowerCaseProvider.get(), useCaseNumberProvider.get(), useCaseLengthProvider.get(), useCasePasswordButtonProvider.get(), firebaseEngagementUseCaseProvider.get());
  }

  /**
   * Takes the same ten parameters as the constructor in the same order and returns a new factory
   * on every call.
   */
  public static PasswordViewModel_Factory create(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<PasswordInitUseCase> useCaseInitProvider,
      Provider<CountryRepository> countriesRepoProvider,
      Provider<PasswordTextFieldEvalUseCase> useCaseFabEvalProvider,
      Provider<ValidateUpperCaseLowerCaseUseCase> useCaseUpperCaseLowerCaseProvider,
      Provider<ValidateNumberUseCase> useCaseNumberProvider,
      Provider<ValidateLengthUseCase> useCaseLengthProvider,
      Provider<PasswordButtonClickUseCase> useCasePasswordButtonProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    return new PasswordViewModel_Factory(dispatcherProvider, savedStateHandleProvider, useCaseInitProvider, countriesRepoProvider, useCaseFabEvalProvider, useCaseUpperCaseLowerCaseProvider, useCaseNumberProvider, useCaseLengthProvider, useCasePasswordButtonProvider, firebaseEngagementUseCaseProvider);
  }

  /**
   * Passes each argument one to one to the PasswordViewModel constructor; the ten parameter types
   * all differ, so a swapped argument fails to compile instead of wiring the wrong object.
   */
  public static PasswordViewModel newInstance(CoroutineDispatcher dispatcher,
      SavedStateHandle handle, PasswordInitUseCase piuc, CountryRepository repository,
      PasswordTextFieldEvalUseCase ptfeuc, ValidateUpperCaseLowerCaseUseCase vuclcuc,
      ValidateNumberUseCase vnuc, ValidateLengthUseCase vluc, PasswordButtonClickUseCase pbcuc,
      FirebaseEngagementUseCase feuc) {
    return new PasswordViewModel(dispatcher, handle, piuc, repository, ptfeuc, vuclcuc, vnuc, vluc, pbcuc, feuc);
  }
}
