/*
 * Assembles an SmsCodeOnNextClickUseCase from seven collaborators: a login task repository, the
 * SMS-code error handler, an onboarding navigation use case, two engagement use cases, a country
 * repository and a login data repository. get resolves the seven providers in that order and
 * passes the results to SmsCodeUseCasesModule.providesSmsCodeOnNextClickUseCase. The static method
 * of the same name does only that last step, for callers that already hold the objects. The
 * providers are fixed at construction and no result is cached between calls.
 */
package com.fenrofen.di.onboarding.sms;

import com.alrarix.repository.LoginDataRepository;
import com.fenrofen.data.tasks.LoginTaskMsisdnRepository;
import com.fenrofen.domain.repository.onboarding.countries.CountryRepository;
import com.fenrofen.domain.sms.SmsCodeErrorHandlerUseCase;
import com.fenrofen.domain.sms.SmsCodeOnNextClickUseCase;
import com.fenrofen.domain.usecase.common.NavigationOnBoardingUseCase;
import com.fenrofen.domain.usecase.common.analytics.EngagementUseCase;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * ViewModelScoped is only recorded as metadata, and there are no qualifiers on the inputs.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class SmsCodeUseCasesModule_ProvidesSmsCodeOnNextClickUseCaseFactory implements Factory<SmsCodeOnNextClickUseCase> {
  private final Provider<LoginTaskMsisdnRepository> loginTaskProvider;

  private final Provider<SmsCodeErrorHandlerUseCase> smsCodeErrorHandlerUseCaseProvider;

  private final Provider<NavigationOnBoardingUseCase> navigationOnBoardingUseCaseProvider;

  /**
   * There are two distinct engagement inputs. This one yields a FirebaseEngagementUseCase, while
   * engagementUseCaseProvider yields an EngagementUseCase, and they fill separate parameter slots.
   */
  private final Provider<FirebaseEngagementUseCase> firebaseUseCaseProvider;

  private final Provider<CountryRepository> countryRepositoryProvider;

  private final Provider<LoginDataRepository> loginDataRepositoryProvider;

  private final Provider<EngagementUseCase> engagementUseCaseProvider;

  /**
   * Arguments are stored as given. All seven provider types differ, so passing them in the wrong
   * order fails to compile rather than wiring the wrong object.
   */
  public SmsCodeUseCasesModule_ProvidesSmsCodeOnNextClickUseCaseFactory(
      Provider<LoginTaskMsisdnRepository> loginTaskProvider,
      Provider<SmsCodeErrorHandlerUseCase> smsCodeErrorHandlerUseCaseProvider,
      Provider<NavigationOnBoardingUseCase> navigationOnBoardingUseCaseProvider,
      Provider<FirebaseEngagementUseCase> firebaseUseCaseProvider,
      Provider<CountryRepository> countryRepositoryProvider,
      Provider<LoginDataRepository> loginDataRepositoryProvider,
      Provider<EngagementUseCase> engagementUseCaseProvider) {
    this.loginTaskProvider = loginTaskProvider;
    this.smsCodeErrorHandlerUseCaseProvider = smsCodeErrorHandlerUseCaseProvider;
    this.navigationOnBoardingUseCaseProvider = navigationOnBoardingUseCaseProvider;
    this.firebaseUseCaseProvider = firebaseUseCaseProvider;
    this.countryRepositoryProvider = countryRepositoryProvider;
    this.loginDataRepositoryProvider = loginDataRepositoryProvider;
    this.engagementUseCaseProvider = engagementUseCaseProvider;
  }

  @Override
  public SmsCodeOnNextClickUseCase get() {
    // Seven lookups run left to right on every call. If any one throws, the later providers are
    // not touched and the module method is not reached.
    return providesSmsCodeOnNextClickUseCase(loginTaskProvider.get(), smsCodeErrorHandlerUseCaseProvider.get(), navigationOnBoardingUseCaseProvider.get(), firebaseUseCaseProvider.get(), countryRepositoryProvider.get(), loginDataRepositoryProvider.get(), engagementUseCaseProvider.get());
  }

  public static SmsCodeUseCasesModule_ProvidesSmsCodeOnNextClickUseCaseFactory create(
      Provider<LoginTaskMsisdnRepository> loginTaskProvider,
      Provider<SmsCodeErrorHandlerUseCase> smsCodeErrorHandlerUseCaseProvider,
      Provider<NavigationOnBoardingUseCase> navigationOnBoardingUseCaseProvider,
      Provider<FirebaseEngagementUseCase> firebaseUseCaseProvider,
      Provider<CountryRepository> countryRepositoryProvider,
      Provider<LoginDataRepository> loginDataRepositoryProvider,
      Provider<EngagementUseCase> engagementUseCaseProvider) {
    return new SmsCodeUseCasesModule_ProvidesSmsCodeOnNextClickUseCaseFactory(loginTaskProvider, smsCodeErrorHandlerUseCaseProvider, navigationOnBoardingUseCaseProvider, firebaseUseCaseProvider, countryRepositoryProvider, loginDataRepositoryProvider, engagementUseCaseProvider);
  }

  public static SmsCodeOnNextClickUseCase providesSmsCodeOnNextClickUseCase(
      LoginTaskMsisdnRepository loginTask, SmsCodeErrorHandlerUseCase smsCodeErrorHandlerUseCase,
      NavigationOnBoardingUseCase navigationOnBoardingUseCase,
      FirebaseEngagementUseCase firebaseUseCase, CountryRepository countryRepository,
      LoginDataRepository loginDataRepository, EngagementUseCase engagementUseCase) {
    // A null from the module method is rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(SmsCodeUseCasesModule.INSTANCE.providesSmsCodeOnNextClickUseCase(loginTask, smsCodeErrorHandlerUseCase, navigationOnBoardingUseCase, firebaseUseCase, countryRepository, loginDataRepository, engagementUseCase));
  }
}
