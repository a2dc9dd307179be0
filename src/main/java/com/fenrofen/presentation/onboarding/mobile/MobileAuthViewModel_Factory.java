/*
 * Builds MobileAuthViewModel instances on demand from seven dependency providers stored once at
 * construction. Each get() resolves every provider and passes the values positionally to
 * newInstance, which forwards them unchanged to the ViewModel constructor. Nothing is cached, so
 * each call returns a new ViewModel. create() is the static way to build the factory, while
 * newInstance lets callers that already hold resolved dependencies skip the providers.
 */
package com.fenrofen.presentation.onboarding.mobile;

import com.fenrofen.domain.mobile.FacebookAuthUseCase;
import com.fenrofen.domain.mobile.MobileAuthButtonClickUseCase;
import com.fenrofen.domain.mobile.MobileAuthInitUseCase;
import com.fenrofen.domain.mobile.MobileAuthTextFieldEvalUseCase;
import com.fenrofen.domain.repository.onboarding.countries.CountryRepository;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The qualifier metadata records the IODispatcher qualifier, so the CoroutineDispatcher supplied
 * here is the one bound under that qualifier rather than any dispatcher in the graph.
 */
@ScopeMetadata
@QualifierMetadata("com.fenrofen.di.common.IODispatcher")
@DaggerGenerated
public final class MobileAuthViewModel_Factory implements Factory<MobileAuthViewModel> {
  /**
   * Each field keeps a provider rather than a resolved value, so resolution is put off until get()
   * and repeated on every call.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<FirebaseEngagementUseCase> firebaseUseCaseProvider;

  private final Provider<MobileAuthInitUseCase> useCaseInitProvider;

  private final Provider<MobileAuthButtonClickUseCase> useCaseAuthButtonProvider;

  private final Provider<FacebookAuthUseCase> useCaseFbAuthProvider;

  private final Provider<MobileAuthTextFieldEvalUseCase> useCaseTextEvalProvider;

  private final Provider<CountryRepository> countriesRepoProvider;

  public MobileAuthViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<FirebaseEngagementUseCase> firebaseUseCaseProvider,
      Provider<MobileAuthInitUseCase> useCaseInitProvider,
      Provider<MobileAuthButtonClickUseCase> useCaseAuthButtonProvider,
      Provider<FacebookAuthUseCase> useCaseFbAuthProvider,
      Provider<MobileAuthTextFieldEvalUseCase> useCaseTextEvalProvider,
      Provider<CountryRepository> countriesRepoProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.firebaseUseCaseProvider = firebaseUseCaseProvider;
    this.useCaseInitProvider = useCaseInitProvider;
    this.useCaseAuthButtonProvider = useCaseAuthButtonProvider;
    this.useCaseFbAuthProvider = useCaseFbAuthProvider;
    this.useCaseTextEvalProvider = useCaseTextEvalProvider;
    this.countriesRepoProvider = countriesRepoProvider;
  }

  @Override
  public MobileAuthViewModel get() {
    // Argument order must match newInstance's parameter list, which mirrors the ViewModel
    // constructor; because all seven types differ, a swapped argument fails to compile rather than
    // wiring the wrong dependency.
    return newInstance(dispatcherProvider.get(), firebaseUseCaseProvider.get(), useCaseInitProvider.get(), useCaseAuthButtonProvider.get(), useCaseFbAuthProvider.get(), useCaseTextEvalProvider.get(), countriesRepoProvider.get());
  }

  public static MobileAuthViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<FirebaseEngagementUseCase> firebaseUseCaseProvider,
      Provider<MobileAuthInitUseCase> useCaseInitProvider,
      Provider<MobileAuthButtonClickUseCase> useCaseAuthButtonProvider,
      Provider<FacebookAuthUseCase> useCaseFbAuthProvider,
      Provider<MobileAuthTextFieldEvalUseCase> useCaseTextEvalProvider,
      Provider<CountryRepository> countriesRepoProvider) {
    return new MobileAuthViewModel_Factory(dispatcherProvider, firebaseUseCaseProvider, useCaseInitProvider, useCaseAuthButtonProvider, useCaseFbAuthProvider, useCaseTextEvalProvider, countriesRepoProvider);
  }

  /**
   * Being static and taking plain values, this is the one place here that calls the ViewModel
   * constructor, so a change to that constructor's parameters has to be matched here, in get() and
   * in create().
   */
  public static MobileAuthViewModel newInstance(CoroutineDispatcher dispatcher,
      FirebaseEngagementUseCase firebaseUseCase, MobileAuthInitUseCase useCaseInit,
      MobileAuthButtonClickUseCase useCaseAuthButton, FacebookAuthUseCase useCaseFbAuth,
      MobileAuthTextFieldEvalUseCase useCaseTextEval, CountryRepository countriesRepo) {
    return new MobileAuthViewModel(dispatcher, firebaseUseCase, useCaseInit, useCaseAuthButton, useCaseFbAuth, useCaseTextEval, countriesRepo);
  }
}
