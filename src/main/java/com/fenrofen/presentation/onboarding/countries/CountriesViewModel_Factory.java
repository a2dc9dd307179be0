/*
 * Creates CountriesViewModel from five providers: a coroutine dispatcher, the engagement analytics
 * use case, the error dialog label use case and two country use cases. create and the constructor
 * only store the providers. get reads one value from each and hands them to newInstance in
 * constructor order. The metadata records the IODispatcher qualifier, so the dispatcher comes from
 * the binding marked with it rather than from an unqualified one.
 */
package com.fenrofen.presentation.onboarding.countries;

import com.fenrofen.domain.usecase.common.ErrorDialogLabelUseCase;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;
import com.fenrofen.domain.usecase.onboarding.countries.CountriesUseCase;
import com.fenrofen.domain.usecase.onboarding.countries.CountryUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.fenrofen.di.common.IODispatcher")
@DaggerGenerated
public final class CountriesViewModel_Factory implements Factory<CountriesViewModel> {
  /**
   * The five fields follow the order of the constructor and newInstance parameters. Adding a
   * dependency means changing the fields, both constructors, create and get together.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<FirebaseEngagementUseCase> firebaseUseCaseProvider;

  private final Provider<ErrorDialogLabelUseCase> errorDialogLabelUseCaseProvider;

  private final Provider<CountriesUseCase> useCaseProvider;

  private final Provider<CountryUseCase> countryUseCaseProvider;

  public CountriesViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<FirebaseEngagementUseCase> firebaseUseCaseProvider,
      Provider<ErrorDialogLabelUseCase> errorDialogLabelUseCaseProvider,
      Provider<CountriesUseCase> useCaseProvider, Provider<CountryUseCase> countryUseCaseProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.firebaseUseCaseProvider = firebaseUseCaseProvider;
    this.errorDialogLabelUseCaseProvider = errorDialogLabelUseCaseProvider;
    this.useCaseProvider = useCaseProvider;
    this.countryUseCaseProvider = countryUseCaseProvider;
  }

  @Override
  public CountriesViewModel get() {
    // Providers are read from left to right on each call, so if one throws, the providers after it
    // are never asked and no view model is built.
    return newInstance(dispatcherProvider.get(), firebaseUseCaseProvider.get(), errorDialogLabelUseCaseProvider.get(), useCaseProvider.get(), countryUseCaseProvider.get());
  }

  public static CountriesViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<FirebaseEngagementUseCase> firebaseUseCaseProvider,
      Provider<ErrorDialogLabelUseCase> errorDialogLabelUseCaseProvider,
      Provider<CountriesUseCase> useCaseProvider, Provider<CountryUseCase> countryUseCaseProvider) {
    return new CountriesViewModel_Factory(dispatcherProvider, firebaseUseCaseProvider, errorDialogLabelUseCaseProvider, useCaseProvider, countryUseCaseProvider);
  }

  /**
   * Each call builds a new view model and nothing here caches it. Reuse across calls is left to
   * whoever stores the result.
   */
  public static CountriesViewModel newInstance(CoroutineDispatcher dispatcher,
      FirebaseEngagementUseCase firebaseUseCase,
      ErrorDialogLabelUseCase errorDialogLabelUseCase, CountriesUseCase useCase,
      CountryUseCase countryUseCase) {
    return new CountriesViewModel(dispatcher, firebaseUseCase, errorDialogLabelUseCase, useCase, countryUseCase);
  }
}
