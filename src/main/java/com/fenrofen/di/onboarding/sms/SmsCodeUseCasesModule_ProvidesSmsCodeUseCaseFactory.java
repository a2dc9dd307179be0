/*
 * Builds an SmsCodeUseCase from a LoginTaskMsisdnRepository and an ApaMetaDataRepository through
 * SmsCodeUseCasesModule.providesSmsCodeUseCase. Both providers are fixed at construction. get
 * resolves them on each call, login task repository first, and keeps no result.
 */
package com.fenrofen.di.onboarding.sms;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.data.tasks.LoginTaskMsisdnRepository;
import com.fenrofen.domain.sms.SmsCodeUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * ViewModelScoped is noted as metadata, but this class does not cache the instance it builds.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class SmsCodeUseCasesModule_ProvidesSmsCodeUseCaseFactory implements Factory<SmsCodeUseCase> {
  private final Provider<LoginTaskMsisdnRepository> loginTaskRepositoryProvider;

  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  public SmsCodeUseCasesModule_ProvidesSmsCodeUseCaseFactory(
      Provider<LoginTaskMsisdnRepository> loginTaskRepositoryProvider,
      Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    this.loginTaskRepositoryProvider = loginTaskRepositoryProvider;
    this.apaRepositoryProvider = apaRepositoryProvider;
  }

  @Override
  public SmsCodeUseCase get() {
    return providesSmsCodeUseCase(loginTaskRepositoryProvider.get(), apaRepositoryProvider.get());
  }

  public static SmsCodeUseCasesModule_ProvidesSmsCodeUseCaseFactory create(
      Provider<LoginTaskMsisdnRepository> loginTaskRepositoryProvider,
      Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    return new SmsCodeUseCasesModule_ProvidesSmsCodeUseCaseFactory(loginTaskRepositoryProvider, apaRepositoryProvider);
  }

  /**
   * Callers that already hold both repositories can use this without a factory. A null from the
   * module raises a NullPointerException.
   */
  public static SmsCodeUseCase providesSmsCodeUseCase(LoginTaskMsisdnRepository loginTaskRepository,
      ApaMetaDataRepository apaRepository) {
    return Preconditions.checkNotNullFromProvides(SmsCodeUseCasesModule.INSTANCE.providesSmsCodeUseCase(loginTaskRepository, apaRepository));
  }
}
