/*
 * Dagger factory that builds MobileAuthButtonClickUseCaseImpl from an SmsCodeUseCase, an
 * SmsCodeErrorHandlerUseCase and a FirebaseEngagementUseCase. The constructor stores the three
 * providers and create() is how callers reach it. The providers are only resolved inside get(),
 * which forwards the values to newInstance() and so to the use case constructor. Each get()
 * returns a fresh use case.
 */
package com.fenrofen.domain.usecase.mobile;

import com.fenrofen.domain.sms.SmsCodeErrorHandlerUseCase;
import com.fenrofen.domain.sms.SmsCodeUseCase;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MobileAuthButtonClickUseCaseImpl_Factory implements Factory<MobileAuthButtonClickUseCaseImpl> {
  private final Provider<SmsCodeUseCase> smsCodeUseCaseProvider;

  // The field and parameter are named smsCodeErrorHandlerUC while the type is
  // SmsCodeErrorHandlerUseCase; both refer to the same second constructor argument.
  private final Provider<SmsCodeErrorHandlerUseCase> smsCodeErrorHandlerUCProvider;

  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  public MobileAuthButtonClickUseCaseImpl_Factory(
      Provider<SmsCodeUseCase> smsCodeUseCaseProvider,
      Provider<SmsCodeErrorHandlerUseCase> smsCodeErrorHandlerUCProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    this.smsCodeUseCaseProvider = smsCodeUseCaseProvider;
    this.smsCodeErrorHandlerUCProvider = smsCodeErrorHandlerUCProvider;
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
  }

  @Override
  public MobileAuthButtonClickUseCaseImpl get() {
    // Resolved in order: SMS code, error handler, engagement. A failure in an earlier provider
    // stops the later ones.
    return newInstance(smsCodeUseCaseProvider.get(), smsCodeErrorHandlerUCProvider.get(), firebaseEngagementUseCaseProvider.get());
  }

  public static MobileAuthButtonClickUseCaseImpl_Factory create(
      Provider<SmsCodeUseCase> smsCodeUseCaseProvider,
      Provider<SmsCodeErrorHandlerUseCase> smsCodeErrorHandlerUCProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    return new MobileAuthButtonClickUseCaseImpl_Factory(smsCodeUseCaseProvider, smsCodeErrorHandlerUCProvider, firebaseEngagementUseCaseProvider);
  }

  // Bypasses the providers entirely; callers must pass the three values in this order.
  public static MobileAuthButtonClickUseCaseImpl newInstance(SmsCodeUseCase smsCodeUseCase,
      SmsCodeErrorHandlerUseCase smsCodeErrorHandlerUC,
      FirebaseEngagementUseCase firebaseEngagementUseCase) {
    return new MobileAuthButtonClickUseCaseImpl(smsCodeUseCase, smsCodeErrorHandlerUC, firebaseEngagementUseCase);
  }
}
