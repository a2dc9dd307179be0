/*
 * Builds SmsReSendCodeUseCaseImpl from the metadata repository and two other SMS use cases, the
 * code use case and the error-handler use case. The three providers are stored at construction and
 * resolved together in get(). The resend use case is therefore composed from other use cases as
 * well as a repository.
 */
package com.fenrofen.domain.usecase.onboarding.sms;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.sms.SmsCodeErrorHandlerUseCase;
import com.fenrofen.domain.sms.SmsCodeUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SmsReSendCodeUseCaseImpl_Factory implements Factory<SmsReSendCodeUseCaseImpl> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  /**
   * Both use case dependencies arrive through their interface types, SmsCodeUseCase and
   * SmsCodeErrorHandlerUseCase, so the implementation received depends on the provider supplied,
   * not on this factory.
   */
  private final Provider<SmsCodeUseCase> smsCodeUseCaseProvider;

  private final Provider<SmsCodeErrorHandlerUseCase> smsCodeErrorHandlerUCProvider;

  public SmsReSendCodeUseCaseImpl_Factory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<SmsCodeUseCase> smsCodeUseCaseProvider,
      Provider<SmsCodeErrorHandlerUseCase> smsCodeErrorHandlerUCProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.smsCodeUseCaseProvider = smsCodeUseCaseProvider;
    this.smsCodeErrorHandlerUCProvider = smsCodeErrorHandlerUCProvider;
  }

  @Override
  public SmsReSendCodeUseCaseImpl get() {
    // Resolution order mirrors the newInstance() parameters: metadata repository, then the code
    // use case, then the error handler.
    return newInstance(apaMetaDataRepositoryProvider.get(), smsCodeUseCaseProvider.get(), smsCodeErrorHandlerUCProvider.get());
  }

  public static SmsReSendCodeUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<SmsCodeUseCase> smsCodeUseCaseProvider,
      Provider<SmsCodeErrorHandlerUseCase> smsCodeErrorHandlerUCProvider) {
    return new SmsReSendCodeUseCaseImpl_Factory(apaMetaDataRepositoryProvider, smsCodeUseCaseProvider, smsCodeErrorHandlerUCProvider);
  }

  /**
   * scuc and scehuc receive the code use case and the error handler, as their declared types show.
   */
  public static SmsReSendCodeUseCaseImpl newInstance(ApaMetaDataRepository apaMetaDataRepository,
      SmsCodeUseCase scuc, SmsCodeErrorHandlerUseCase scehuc) {
    return new SmsReSendCodeUseCaseImpl(apaMetaDataRepository, scuc, scehuc);
  }
}
