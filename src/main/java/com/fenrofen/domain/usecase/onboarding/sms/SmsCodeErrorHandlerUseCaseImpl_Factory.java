/*
 * Creates SmsCodeErrorHandlerUseCaseImpl instances whose only dependency is the metadata
 * repository, taken from a single provider. get() resolves that provider on each call and passes
 * the result to newInstance(); create() just wraps the provider in a new factory.
 */
package com.fenrofen.domain.usecase.onboarding.sms;

import com.fenrofen.data.ApaMetaDataRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SmsCodeErrorHandlerUseCaseImpl_Factory implements Factory<SmsCodeErrorHandlerUseCaseImpl> {
  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  public SmsCodeErrorHandlerUseCaseImpl_Factory(
      Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    this.apaRepositoryProvider = apaRepositoryProvider;
  }

  @Override
  public SmsCodeErrorHandlerUseCaseImpl get() {
    return newInstance(apaRepositoryProvider.get());
  }

  public static SmsCodeErrorHandlerUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    return new SmsCodeErrorHandlerUseCaseImpl_Factory(apaRepositoryProvider);
  }

  public static SmsCodeErrorHandlerUseCaseImpl newInstance(
      ApaMetaDataRepository apaRepository) {
    // No extra wiring happens here; the repository goes straight into the use case constructor.
    return new SmsCodeErrorHandlerUseCaseImpl(apaRepository);
  }
}
