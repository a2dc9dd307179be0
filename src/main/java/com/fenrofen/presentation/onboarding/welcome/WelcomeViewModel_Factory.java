/*
 * Builds WelcomeViewModel instances from three providers: one each for WelcomeUseCase,
 * FirebaseEngagementUseCase and CountryUseCase. The constructor and create only store the
 * providers. Each get call asks all three for a value and passes the results to newInstance, which
 * calls the view model constructor. Because nothing is resolved before get, the dependencies come
 * from the graph at request time, not when the factory is made.
 */
package com.fenrofen.presentation.onboarding.welcome;

import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;
import com.fenrofen.domain.usecase.onboarding.countries.CountryUseCase;
import com.fenrofen.domain.usecase.onboarding.welcome.WelcomeUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class WelcomeViewModel_Factory implements Factory<WelcomeViewModel> {
  private final Provider<WelcomeUseCase> useCaseProvider;

  private final Provider<FirebaseEngagementUseCase> firebaseUseCaseProvider;

  private final Provider<CountryUseCase> countryUseCaseProvider;

  public WelcomeViewModel_Factory(Provider<WelcomeUseCase> useCaseProvider,
      Provider<FirebaseEngagementUseCase> firebaseUseCaseProvider,
      Provider<CountryUseCase> countryUseCaseProvider) {
    this.useCaseProvider = useCaseProvider;
    this.firebaseUseCaseProvider = firebaseUseCaseProvider;
    this.countryUseCaseProvider = countryUseCaseProvider;
  }

  @Override
  public WelcomeViewModel get() {
    // Arguments follow the order of the WelcomeViewModel constructor. Each call returns a new view
    // model built from whatever each provider yields at that moment.
    return newInstance(useCaseProvider.get(), firebaseUseCaseProvider.get(), countryUseCaseProvider.get());
  }

  public static WelcomeViewModel_Factory create(Provider<WelcomeUseCase> useCaseProvider,
      Provider<FirebaseEngagementUseCase> firebaseUseCaseProvider,
      Provider<CountryUseCase> countryUseCaseProvider) {
    return new WelcomeViewModel_Factory(useCaseProvider, firebaseUseCaseProvider, countryUseCaseProvider);
  }

  /**
   * Builds the view model directly when the caller already holds all three use cases, skipping the
   * providers.
   */
  public static WelcomeViewModel newInstance(WelcomeUseCase useCase,
      FirebaseEngagementUseCase firebaseUseCase, CountryUseCase countryUseCase) {
    return new WelcomeViewModel(useCase, firebaseUseCase, countryUseCase);
  }
}
