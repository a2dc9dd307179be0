/*
 * Builds SmsCodeValidationViewModel instances for dependency injection from nine stored providers.
 * The constructor or create() only keeps the providers; get() resolves every one and passes the
 * values to the static newInstance(), which calls the view model constructor, so each get() yields
 * a new view model. Unlike the password and recover factories, the saved state handle comes
 * seventh here, after the five SMS use cases, matching this constructor's own order.
 */
package com.fenrofen.presentation.onboarding.sms;

import androidx.lifecycle.SavedStateHandle;

import com.fenrofen.domain.repository.onboarding.countries.CountryRepository;
import com.fenrofen.domain.sms.SmsCodeOnNextClickUseCase;
import com.fenrofen.domain.sms.SmsCodeTextFieldEvalUseCase;
import com.fenrofen.domain.sms.SmsCodeUseCase;
import com.fenrofen.domain.sms.SmsInitUseCase;
import com.fenrofen.domain.sms.SmsReSendCodeUseCase;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.fenrofen.di.common.IODispatcher")
@DaggerGenerated
public final class SmsCodeValidationViewModel_Factory implements Factory<SmsCodeValidationViewModel> {
  /**
   * Each field holds a Provider, so the dependency is fetched only inside get() and fetched again
   * on every call.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<SmsInitUseCase> smsInitUseCaseProvider;

  private final Provider<SmsReSendCodeUseCase> smsReSendCodeUseCaseProvider;

  private final Provider<SmsCodeTextFieldEvalUseCase> smsTextFieldEvalUseCaseProvider;

  private final Provider<SmsCodeOnNextClickUseCase> smsCodeOnNextClickUseCaseProvider;

  private final Provider<SmsCodeUseCase> smsCodeUseCaseProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<CountryRepository> countryRepositoryProvider;

  private final Provider<FirebaseEngagementUseCase> firebaseUseCaseProvider;

  /**
   * Stores the nine providers without calling them, so building the factory does no work; a null
   * provider would surface as a NullPointerException in get().
   */
  public SmsCodeValidationViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<SmsInitUseCase> smsInitUseCaseProvider,
      Provider<SmsReSendCodeUseCase> smsReSendCodeUseCaseProvider,
      Provider<SmsCodeTextFieldEvalUseCase> smsTextFieldEvalUseCaseProvider,
      Provider<SmsCodeOnNextClickUseCase> smsCodeOnNextClickUseCaseProvider,
      Provider<SmsCodeUseCase> smsCodeUseCaseProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CountryRepository> countryRepositoryProvider,
      Provider<FirebaseEngagementUseCase> firebaseUseCaseProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.smsInitUseCaseProvider = smsInitUseCaseProvider;
    this.smsReSendCodeUseCaseProvider = smsReSendCodeUseCaseProvider;
    this.smsTextFieldEvalUseCaseProvider = smsTextFieldEvalUseCaseProvider;
    this.smsCodeOnNextClickUseCaseProvider = smsCodeOnNextClickUseCaseProvider;
    this.smsCodeUseCaseProvider = smsCodeUseCaseProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.countryRepositoryProvider = countryRepositoryProvider;
    this.firebaseUseCaseProvider = firebaseUseCaseProvider;
  }

  @Override
  public SmsCodeValidationViewModel get() {
    // Resolves dispatcher, the five SMS use cases, saved state handle, repository and analytics
    // use case in that order; if any provider throws, the later ones are not called and no view
    // model is built.
    return newInstance(dispatcherProvider.get(), smsInitUseCaseProvider.get(), smsReSendCodeUseCaseProvider.get(), smsTextFieldEvalUseCaseProvider.get(), smsCodeOnNextClickUseCaseProvider.get(), smsCodeUseCaseProvider.get(), savedStateHandleProvider.get(), countryRepositoryProvider.get(), firebaseUseCaseProvider.get());
  }

  /**
   * Takes the same nine parameters in the same order as the constructor and returns a new factory
   * each time.
   */
  public static SmsCodeValidationViewModel_Factory create(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<SmsInitUseCase> smsInitUseCaseProvider,
      Provider<SmsReSendCodeUseCase> smsReSendCodeUseCaseProvider,
      Provider<SmsCodeTextFieldEvalUseCase> smsTextFieldEvalUseCaseProvider,
      Provider<SmsCodeOnNextClickUseCase> smsCodeOnNextClickUseCaseProvider,
      Provider<SmsCodeUseCase> smsCodeUseCaseProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CountryRepository> countryRepositoryProvider,
      Provider<FirebaseEngagementUseCase> firebaseUseCaseProvider) {
    return new SmsCodeValidationViewModel_Factory(dispatcherProvider, smsInitUseCaseProvider, smsReSendCodeUseCaseProvider, smsTextFieldEvalUseCaseProvider, smsCodeOnNextClickUseCaseProvider, smsCodeUseCaseProvider, savedStateHandleProvider, countryRepositoryProvider, firebaseUseCaseProvider);
  }

  /**
   * Maps each argument one to one onto the SmsCodeValidationViewModel constructor; all nine types
   * differ, so reordering arguments by mistake fails to compile.
   */
  public static SmsCodeValidationViewModel newInstance(CoroutineDispatcher dispatcher,
      SmsInitUseCase siuc, SmsReSendCodeUseCase srscuc, SmsCodeTextFieldEvalUseCase sctfeuc,
      SmsCodeOnNextClickUseCase sconcuc, SmsCodeUseCase scuc, SavedStateHandle handle,
      CountryRepository repository, FirebaseEngagementUseCase feuc) {
    return new SmsCodeValidationViewModel(dispatcher, siuc, srscuc, sctfeuc, sconcuc, scuc, handle, repository, feuc);
  }
}
