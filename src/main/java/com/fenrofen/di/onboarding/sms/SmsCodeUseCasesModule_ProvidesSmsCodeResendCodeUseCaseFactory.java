/*
 * Creates the SmsReSendCodeUseCase from an ApaMetaDataRepository, an SmsCodeUseCase and the
 * SMS-code error handler. It resolves each one from its provider on every get and passes them to
 * SmsCodeUseCasesModule.providesSmsCodeResendCodeUseCase. The three providers are set once in the
 * constructor, and create only wraps that constructor.
 */
package com.fenrofen.di.onboarding.sms;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.sms.SmsCodeErrorHandlerUseCase;
import com.fenrofen.domain.sms.SmsCodeUseCase;
import com.fenrofen.domain.sms.SmsReSendCodeUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * ViewModelScoped is recorded as metadata only, and get never returns a stored instance.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class SmsCodeUseCasesModule_ProvidesSmsCodeResendCodeUseCaseFactory implements Factory<SmsReSendCodeUseCase> {
  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  /**
   * The three provider types all differ, so an argument order mistake in the constructor or in
   * create fails to compile.
   */
  private final Provider<SmsCodeUseCase> smsCodeUseCaseProvider;

  private final Provider<SmsCodeErrorHandlerUseCase> smsCodeErrorHandlerUseCaseProvider;

  public SmsCodeUseCasesModule_ProvidesSmsCodeResendCodeUseCaseFactory(
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<SmsCodeUseCase> smsCodeUseCaseProvider,
      Provider<SmsCodeErrorHandlerUseCase> smsCodeErrorHandlerUseCaseProvider) {
    this.apaRepositoryProvider = apaRepositoryProvider;
    this.smsCodeUseCaseProvider = smsCodeUseCaseProvider;
    this.smsCodeErrorHandlerUseCaseProvider = smsCodeErrorHandlerUseCaseProvider;
  }

  @Override
  public SmsReSendCodeUseCase get() {
    // Lookups run in this order: the apa repository, then the SmsCodeUseCase, then the error
    // handler. An exception in one skips the rest and the module call.
    return providesSmsCodeResendCodeUseCase(apaRepositoryProvider.get(), smsCodeUseCaseProvider.get(), smsCodeErrorHandlerUseCaseProvider.get());
  }

  public static SmsCodeUseCasesModule_ProvidesSmsCodeResendCodeUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<SmsCodeUseCase> smsCodeUseCaseProvider,
      Provider<SmsCodeErrorHandlerUseCase> smsCodeErrorHandlerUseCaseProvider) {
    return new SmsCodeUseCasesModule_ProvidesSmsCodeResendCodeUseCaseFactory(apaRepositoryProvider, smsCodeUseCaseProvider, smsCodeErrorHandlerUseCaseProvider);
  }

  public static SmsReSendCodeUseCase providesSmsCodeResendCodeUseCase(
      ApaMetaDataRepository apaRepository, SmsCodeUseCase smsCodeUseCase,
      SmsCodeErrorHandlerUseCase smsCodeErrorHandlerUseCase) {
    // A null module result becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(SmsCodeUseCasesModule.INSTANCE.providesSmsCodeResendCodeUseCase(apaRepository, smsCodeUseCase, smsCodeErrorHandlerUseCase));
  }
}
