/*
 * Builds EmailViewModel from six providers: a coroutine dispatcher, engagement analytics, an init
 * use case, the country repository, a text field evaluation use case and a button click use case.
 * The constructor and create store the providers, and get reads each once per call and passes the
 * values to newInstance. The metadata names the MainDispatcher qualifier, so the dispatcher is
 * taken from that qualified binding, not from the IO one used by the countries screen factory.
 */
package com.fenrofen.presentation.onboarding.email;

import com.fenrofen.domain.email.EmailButtonClickUseCase;
import com.fenrofen.domain.email.EmailInitUseCase;
import com.fenrofen.domain.email.EmailTextFieldEvalUseCase;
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
public final class EmailViewModel_Factory implements Factory<EmailViewModel> {
  /**
   * The dispatcher is the first constructor argument. Swapping the qualifier changes which
   * dispatcher binding is read here and nothing else in this class.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  private final Provider<EmailInitUseCase> useCaseInitProvider;

  /**
   * The view model receives the country repository itself rather than a use case wrapping it,
   * unlike the other dependencies here.
   */
  private final Provider<CountryRepository> countriesRepoProvider;

  private final Provider<EmailTextFieldEvalUseCase> useCaseFabEvalProvider;

  private final Provider<EmailButtonClickUseCase> useCaseEmailButtonProvider;

  public EmailViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<EmailInitUseCase> useCaseInitProvider,
      Provider<CountryRepository> countriesRepoProvider,
      Provider<EmailTextFieldEvalUseCase> useCaseFabEvalProvider,
      Provider<EmailButtonClickUseCase> useCaseEmailButtonProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
    this.useCaseInitProvider = useCaseInitProvider;
    this.countriesRepoProvider = countriesRepoProvider;
    this.useCaseFabEvalProvider = useCaseFabEvalProvider;
    this.useCaseEmailButtonProvider = useCaseEmailButtonProvider;
  }

  @Override
  public EmailViewModel get() {
    // The six values are fetched in field order on every call, so each new view model gets
    // whatever its providers return at that moment, whether shared or newly made.
    return newInstance(dispatcherProvider.get(), firebaseEngagementUseCaseProvider.get(), useCaseInitProvider.get(), countriesRepoProvider.get(), useCaseFabEvalProvider.get(), useCaseEmailButtonProvider.get());
  }

  public static EmailViewModel_Factory create(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<EmailInitUseCase> useCaseInitProvider,
      Provider<CountryRepository> countriesRepoProvider,
      Provider<EmailTextFieldEvalUseCase> useCaseFabEvalProvider,
      Provider<EmailButtonClickUseCase> useCaseEmailButtonProvider) {
    return new EmailViewModel_Factory(dispatcherProvider, firebaseEngagementUseCaseProvider, useCaseInitProvider, countriesRepoProvider, useCaseFabEvalProvider, useCaseEmailButtonProvider);
  }

  /**
   * Parameter order must match the EmailViewModel constructor exactly. Two arguments share no type
   * here, so a mismatch fails to compile instead of passing values silently to the wrong slot.
   */
  public static EmailViewModel newInstance(CoroutineDispatcher dispatcher,
      FirebaseEngagementUseCase firebaseEngagementUseCase, EmailInitUseCase useCaseInit,
      CountryRepository countriesRepo, EmailTextFieldEvalUseCase useCaseFabEval,
      EmailButtonClickUseCase useCaseEmailButton) {
    return new EmailViewModel(dispatcher, firebaseEngagementUseCase, useCaseInit, countriesRepo, useCaseFabEval, useCaseEmailButton);
  }
}
