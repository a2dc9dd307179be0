/*
 * Builds a MobileAuthButtonClickUseCase for Dagger by pulling an SmsCodeUseCase, an
 * SmsCodeErrorHandlerUseCase and a FirebaseEngagementUseCase from their providers and handing them
 * to MobileAuthUseCasesModule. The component can call create with three providers and later call
 * get. It can also call the static providesMobileAuthButtonClickUseCase directly with instances it
 * already holds. Both paths end in the same module call and the same null check.
 */
package com.fenrofen.di.use_cases;

import com.fenrofen.domain.mobile.MobileAuthButtonClickUseCase;
import com.fenrofen.domain.sms.SmsCodeErrorHandlerUseCase;
import com.fenrofen.domain.sms.SmsCodeUseCase;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The ViewModelScoped tag is metadata only and this class keeps no instance, so each get() builds
 * a new use case. Any sharing within one ViewModel comes from whatever wraps this factory.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class MobileAuthUseCasesModule_ProvidesMobileAuthButtonClickUseCaseFactory implements Factory<MobileAuthButtonClickUseCase> {
  private final Provider<SmsCodeUseCase> smsCodeUseCaseProvider;

  private final Provider<SmsCodeErrorHandlerUseCase> smsCodeErrorHandlerUseCaseProvider;

  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  public MobileAuthUseCasesModule_ProvidesMobileAuthButtonClickUseCaseFactory(
      Provider<SmsCodeUseCase> smsCodeUseCaseProvider,
      Provider<SmsCodeErrorHandlerUseCase> smsCodeErrorHandlerUseCaseProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    this.smsCodeUseCaseProvider = smsCodeUseCaseProvider;
    this.smsCodeErrorHandlerUseCaseProvider = smsCodeErrorHandlerUseCaseProvider;
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
  }

  @Override
  public MobileAuthButtonClickUseCase get() {
    // Java evaluates arguments left to right, so the three providers are asked in field order on
    // every call. None of them is resolved before get() runs.
    return providesMobileAuthButtonClickUseCase(smsCodeUseCaseProvider.get(), smsCodeErrorHandlerUseCaseProvider.get(), firebaseEngagementUseCaseProvider.get());
  }

  public static MobileAuthUseCasesModule_ProvidesMobileAuthButtonClickUseCaseFactory create(
      Provider<SmsCodeUseCase> smsCodeUseCaseProvider,
      Provider<SmsCodeErrorHandlerUseCase> smsCodeErrorHandlerUseCaseProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    return new MobileAuthUseCasesModule_ProvidesMobileAuthButtonClickUseCaseFactory(smsCodeUseCaseProvider, smsCodeErrorHandlerUseCaseProvider, firebaseEngagementUseCaseProvider);
  }

  public static MobileAuthButtonClickUseCase providesMobileAuthButtonClickUseCase(
      SmsCodeUseCase scuc, SmsCodeErrorHandlerUseCase scehuc,
      FirebaseEngagementUseCase feuc) {
    return Preconditions.checkNotNullFromProvides(MobileAuthUseCasesModule.INSTANCE.providesMobileAuthButtonClickUseCase(scuc, scehuc, feuc));
  }
}
