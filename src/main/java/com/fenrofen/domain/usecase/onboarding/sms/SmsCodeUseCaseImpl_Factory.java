/*
 * Builds SmsCodeUseCaseImpl from a login-task repository and the metadata repository, each
 * obtained through its own provider. The factory stores the providers when it is constructed or
 * made via create(). Every get() resolves both providers and calls newInstance(), the one place
 * the use case constructor is invoked.
 */
package com.fenrofen.domain.usecase.onboarding.sms;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.data.tasks.LoginTaskMsisdnRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SmsCodeUseCaseImpl_Factory implements Factory<SmsCodeUseCaseImpl> {
  private final Provider<LoginTaskMsisdnRepository> loginTaskRepositoryProvider;

  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  public SmsCodeUseCaseImpl_Factory(Provider<LoginTaskMsisdnRepository> loginTaskRepositoryProvider,
      Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    this.loginTaskRepositoryProvider = loginTaskRepositoryProvider;
    this.apaRepositoryProvider = apaRepositoryProvider;
  }

  @Override
  public SmsCodeUseCaseImpl get() {
    // The login-task repository is resolved first; the resulting use case holds whatever objects
    // the providers returned on this call.
    return newInstance(loginTaskRepositoryProvider.get(), apaRepositoryProvider.get());
  }

  public static SmsCodeUseCaseImpl_Factory create(
      Provider<LoginTaskMsisdnRepository> loginTaskRepositoryProvider,
      Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    return new SmsCodeUseCaseImpl_Factory(loginTaskRepositoryProvider, apaRepositoryProvider);
  }

  public static SmsCodeUseCaseImpl newInstance(LoginTaskMsisdnRepository loginTaskRepository,
      ApaMetaDataRepository apaRepository) {
    return new SmsCodeUseCaseImpl(loginTaskRepository, apaRepository);
  }
}
