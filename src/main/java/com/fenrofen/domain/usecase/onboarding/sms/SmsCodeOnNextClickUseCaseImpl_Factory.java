/*
 * Assembles SmsCodeOnNextClickUseCaseImpl from seven dependencies: a login-task repository, an SMS
 * error-handler use case, onboarding navigation, the country repository, a login-data repository
 * and two engagement use cases. The seven providers are stored at construction and are not touched
 * until get(). get() resolves all of them in a fixed order and passes the values positionally to
 * newInstance(), which calls the use case constructor.
 */
package com.fenrofen.domain.usecase.onboarding.sms;

import com.alrarix.repository.LoginDataRepository;
import com.fenrofen.data.tasks.LoginTaskMsisdnRepository;
import com.fenrofen.domain.repository.onboarding.countries.CountryRepository;
import com.fenrofen.domain.sms.SmsCodeErrorHandlerUseCase;
import com.fenrofen.domain.usecase.common.NavigationOnBoardingUseCase;
import com.fenrofen.domain.usecase.common.analytics.EngagementUseCase;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SmsCodeOnNextClickUseCaseImpl_Factory implements Factory<SmsCodeOnNextClickUseCaseImpl> {
  /**
   * The providers are kept in the same order as the use case constructor parameters, and get()
   * relies on that order when it passes the resolved values.
   */
  private final Provider<LoginTaskMsisdnRepository> loginTaskMsisdnRepositoryProvider;

  private final Provider<SmsCodeErrorHandlerUseCase> smsCodeErrorHandlerUCProvider;

  private final Provider<NavigationOnBoardingUseCase> navigationOnBoardingUseCaseProvider;

  private final Provider<CountryRepository> countryRepositoryProvider;

  private final Provider<LoginDataRepository> loginDataRepositoryProvider;

  /**
   * Two separate engagement dependencies are injected, FirebaseEngagementUseCase and
   * EngagementUseCase, and they go to the last two constructor positions in that order.
   */
  private final Provider<FirebaseEngagementUseCase> firebaseUseCaseProvider;

  private final Provider<EngagementUseCase> engagementUseCaseProvider;

  public SmsCodeOnNextClickUseCaseImpl_Factory(
      Provider<LoginTaskMsisdnRepository> loginTaskMsisdnRepositoryProvider,
      Provider<SmsCodeErrorHandlerUseCase> smsCodeErrorHandlerUCProvider,
      Provider<NavigationOnBoardingUseCase> navigationOnBoardingUseCaseProvider,
      Provider<CountryRepository> countryRepositoryProvider,
      Provider<LoginDataRepository> loginDataRepositoryProvider,
      Provider<FirebaseEngagementUseCase> firebaseUseCaseProvider,
      Provider<EngagementUseCase> engagementUseCaseProvider) {
    this.loginTaskMsisdnRepositoryProvider = loginTaskMsisdnRepositoryProvider;
    this.smsCodeErrorHandlerUCProvider = smsCodeErrorHandlerUCProvider;
    this.navigationOnBoardingUseCaseProvider = navigationOnBoardingUseCaseProvider;
    this.countryRepositoryProvider = countryRepositoryProvider;
    this.loginDataRepositoryProvider = loginDataRepositoryProvider;
    this.firebaseUseCaseProvider = firebaseUseCaseProvider;
    this.engagementUseCaseProvider = engagementUseCaseProvider;
  }

  @Override
  public SmsCodeOnNextClickUseCaseImpl get() {
    // Resolution order is fixed: login-task repository, error handler, navigation, country
    // repository, login data, Firebase engagement, engagement. If one provider throws, the later
    // ones are not called and no use case is built.
    return newInstance(loginTaskMsisdnRepositoryProvider.get(), smsCodeErrorHandlerUCProvider.get(), navigationOnBoardingUseCaseProvider.get(), countryRepositoryProvider.get(), loginDataRepositoryProvider.get(), firebaseUseCaseProvider.get(), engagementUseCaseProvider.get());
  }

  public static SmsCodeOnNextClickUseCaseImpl_Factory create(
      Provider<LoginTaskMsisdnRepository> loginTaskMsisdnRepositoryProvider,
      Provider<SmsCodeErrorHandlerUseCase> smsCodeErrorHandlerUCProvider,
      Provider<NavigationOnBoardingUseCase> navigationOnBoardingUseCaseProvider,
      Provider<CountryRepository> countryRepositoryProvider,
      Provider<LoginDataRepository> loginDataRepositoryProvider,
      Provider<FirebaseEngagementUseCase> firebaseUseCaseProvider,
      Provider<EngagementUseCase> engagementUseCaseProvider) {
    // create() is a thin static alias for the constructor and takes the providers in the identical
    // order.
    return new SmsCodeOnNextClickUseCaseImpl_Factory(loginTaskMsisdnRepositoryProvider, smsCodeErrorHandlerUCProvider, navigationOnBoardingUseCaseProvider, countryRepositoryProvider, loginDataRepositoryProvider, firebaseUseCaseProvider, engagementUseCaseProvider);
  }

  /**
   * scehuc, nobuc, feuc and euc receive the error handler, navigation, Firebase engagement and
   * engagement use cases, as their declared types show, and are forwarded in the same positions.
   */
  public static SmsCodeOnNextClickUseCaseImpl newInstance(
      LoginTaskMsisdnRepository loginTaskMsisdnRepository, SmsCodeErrorHandlerUseCase scehuc,
      NavigationOnBoardingUseCase nobuc, CountryRepository countryRepository,
      LoginDataRepository loginDataRepository, FirebaseEngagementUseCase feuc,
      EngagementUseCase euc) {
    return new SmsCodeOnNextClickUseCaseImpl(loginTaskMsisdnRepository, scehuc, nobuc, countryRepository, loginDataRepository, feuc, euc);
  }
}
