/*
 * Builds RecoverViewModel instances for dependency injection from six stored providers. The
 * constructor or create() only keeps the providers; get() resolves them in order and passes the
 * values to the static newInstance(), which calls the RecoverViewModel constructor, so every get()
 * returns a new view model. newInstance() can also be called directly with ready-made arguments.
 */
package com.fenrofen.presentation.onboarding.recover;

import androidx.lifecycle.SavedStateHandle;

import com.fenrofen.domain.recover.RecoverButtonClickUseCase;
import com.fenrofen.domain.recover.RecoverInitUseCase;
import com.fenrofen.domain.recover.RecoverTextFieldEvalUseCase;
import com.fenrofen.domain.repository.onboarding.countries.CountryRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.fenrofen.di.common.MainDispatcher")
@DaggerGenerated
public final class RecoverViewModel_Factory implements Factory<RecoverViewModel> {
  /**
   * Held as a Provider so the value is fetched only when get() runs, once per call.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<RecoverInitUseCase> useCaseInitProvider;

  private final Provider<CountryRepository> countriesRepoProvider;

  private final Provider<RecoverTextFieldEvalUseCase> useCaseFabEvalProvider;

  private final Provider<RecoverButtonClickUseCase> useCaseRecoverButtonProvider;

  /**
   * Stores the providers without calling them; a null provider would only fail later, inside
   * get().
   */
  public RecoverViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<RecoverInitUseCase> useCaseInitProvider,
      Provider<CountryRepository> countriesRepoProvider,
      Provider<RecoverTextFieldEvalUseCase> useCaseFabEvalProvider,
      Provider<RecoverButtonClickUseCase> useCaseRecoverButtonProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.useCaseInitProvider = useCaseInitProvider;
    this.countriesRepoProvider = countriesRepoProvider;
    this.useCaseFabEvalProvider = useCaseFabEvalProvider;
    this.useCaseRecoverButtonProvider = useCaseRecoverButtonProvider;
  }

  @Override
  public RecoverViewModel get() {
    // Calls the providers in constructor order, dispatcher, saved state handle, init use case,
    // repository, text field use case and button use case; an exception from any of them stops
    // construction.
    return newInstance(dispatcherProvider.get(), savedStateHandleProvider.get(), useCaseInitProvider.get(), countriesRepoProvider.get(), useCaseFabEvalProvider.get(), useCaseRecoverButtonProvider.get());
  }

  /**
   * Same six parameters and order as the constructor; returns a new factory each time.
   */
  public static RecoverViewModel_Factory create(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<RecoverInitUseCase> useCaseInitProvider,
      Provider<CountryRepository> countriesRepoProvider,
      Provider<RecoverTextFieldEvalUseCase> useCaseFabEvalProvider,
      Provider<RecoverButtonClickUseCase> useCaseRecoverButtonProvider) {
    return new RecoverViewModel_Factory(dispatcherProvider, savedStateHandleProvider, useCaseInitProvider, countriesRepoProvider, useCaseFabEvalProvider, useCaseRecoverButtonProvider);
  }

  /**
   * Maps the six arguments one to one onto the RecoverViewModel constructor; their types all
   * differ, so an argument in the wrong position does not compile.
   */
  public static RecoverViewModel newInstance(CoroutineDispatcher dispatcher,
      SavedStateHandle handle, RecoverInitUseCase riuc, CountryRepository repository,
      RecoverTextFieldEvalUseCase rtfeuc, RecoverButtonClickUseCase rbcuc) {
    return new RecoverViewModel(dispatcher, handle, riuc, repository, rtfeuc, rbcuc);
  }
}
