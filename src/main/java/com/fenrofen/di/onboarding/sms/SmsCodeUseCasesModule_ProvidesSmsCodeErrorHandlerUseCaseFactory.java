/*
 * Produces the SmsCodeErrorHandlerUseCase from a single ApaMetaDataRepository, which get resolves
 * from its provider on each call and passes to
 * SmsCodeUseCasesModule.providesSmsCodeErrorHandlerUseCase.
 */
package com.fenrofen.di.onboarding.sms;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.sms.SmsCodeErrorHandlerUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The binding is marked ViewModelScoped, yet this class stores no built instance. Each get builds
 * anew, so reuse within one ViewModel depends on whatever holds this factory.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class SmsCodeUseCasesModule_ProvidesSmsCodeErrorHandlerUseCaseFactory implements Factory<SmsCodeErrorHandlerUseCase> {
  private final Provider<ApaMetaDataRepository> apaProvider;

  public SmsCodeUseCasesModule_ProvidesSmsCodeErrorHandlerUseCaseFactory(
      Provider<ApaMetaDataRepository> apaProvider) {
    this.apaProvider = apaProvider;
  }

  @Override
  public SmsCodeErrorHandlerUseCase get() {
    return providesSmsCodeErrorHandlerUseCase(apaProvider.get());
  }

  public static SmsCodeUseCasesModule_ProvidesSmsCodeErrorHandlerUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaProvider) {
    return new SmsCodeUseCasesModule_ProvidesSmsCodeErrorHandlerUseCaseFactory(apaProvider);
  }

  public static SmsCodeErrorHandlerUseCase providesSmsCodeErrorHandlerUseCase(
      ApaMetaDataRepository apa) {
    // A null module result raises a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(SmsCodeUseCasesModule.INSTANCE.providesSmsCodeErrorHandlerUseCase(apa));
  }
}
