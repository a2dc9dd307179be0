/*
 * Supplies SmsInitUseCaseImpl, whose single dependency is the metadata repository. get() resolves
 * the provider each time and delegates to newInstance(). create() and the constructor only record
 * the provider, so no repository is obtained until the first get().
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
public final class SmsInitUseCaseImpl_Factory implements Factory<SmsInitUseCaseImpl> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  public SmsInitUseCaseImpl_Factory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
  }

  @Override
  public SmsInitUseCaseImpl get() {
    return newInstance(apaMetaDataRepositoryProvider.get());
  }

  public static SmsInitUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    return new SmsInitUseCaseImpl_Factory(apaMetaDataRepositoryProvider);
  }

  public static SmsInitUseCaseImpl newInstance(ApaMetaDataRepository apaMetaDataRepository) {
    // Plain constructor call: the given repository is passed through unchanged.
    return new SmsInitUseCaseImpl(apaMetaDataRepository);
  }
}
