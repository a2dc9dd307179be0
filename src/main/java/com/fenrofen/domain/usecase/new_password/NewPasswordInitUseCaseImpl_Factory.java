/*
 * Creates NewPasswordInitUseCaseImpl from a single ApaMetaDataRepository provider. get() resolves
 * the provider on every call and passes the result to newInstance, so each call yields a separate
 * use case even when the repository itself is shared.
 */
package com.fenrofen.domain.usecase.new_password;

import com.fenrofen.data.ApaMetaDataRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class NewPasswordInitUseCaseImpl_Factory implements Factory<NewPasswordInitUseCaseImpl> {
  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  public NewPasswordInitUseCaseImpl_Factory(
      Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    this.apaRepositoryProvider = apaRepositoryProvider;
  }

  @Override
  public NewPasswordInitUseCaseImpl get() {
    return newInstance(apaRepositoryProvider.get());
  }

  public static NewPasswordInitUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    // A new factory is returned on each call. No instance is cached, because the factory depends
    // on the provider passed in.
    return new NewPasswordInitUseCaseImpl_Factory(apaRepositoryProvider);
  }

  public static NewPasswordInitUseCaseImpl newInstance(ApaMetaDataRepository apaRepository) {
    return new NewPasswordInitUseCaseImpl(apaRepository);
  }
}
