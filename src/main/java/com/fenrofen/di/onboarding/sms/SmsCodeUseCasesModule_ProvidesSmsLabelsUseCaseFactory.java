/*
 * Produces an SmsInitUseCase from one ApaMetaDataRepository, which get resolves on every call and
 * passes to SmsCodeUseCasesModule.providesSmsLabelsUseCase. Nothing is cached between calls.
 */
package com.fenrofen.di.onboarding.sms;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.sms.SmsInitUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The scope metadata records ViewModelScoped, and the single input carries no qualifier.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class SmsCodeUseCasesModule_ProvidesSmsLabelsUseCaseFactory implements Factory<SmsInitUseCase> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  public SmsCodeUseCasesModule_ProvidesSmsLabelsUseCaseFactory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
  }

  @Override
  public SmsInitUseCase get() {
    return providesSmsLabelsUseCase(apaMetaDataRepositoryProvider.get());
  }

  public static SmsCodeUseCasesModule_ProvidesSmsLabelsUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    return new SmsCodeUseCasesModule_ProvidesSmsLabelsUseCaseFactory(apaMetaDataRepositoryProvider);
  }

  public static SmsInitUseCase providesSmsLabelsUseCase(ApaMetaDataRepository apaMetaDataRepository) {
    // A null from the module is turned into a NullPointerException here rather than returned.
    return Preconditions.checkNotNullFromProvides(SmsCodeUseCasesModule.INSTANCE.providesSmsLabelsUseCase(apaMetaDataRepository));
  }
}
