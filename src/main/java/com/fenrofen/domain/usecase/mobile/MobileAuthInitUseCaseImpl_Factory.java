/*
 * Dagger factory for MobileAuthInitUseCaseImpl, whose only dependency is an ApaMetaDataRepository;
 * get() resolves that one provider and passes the result to newInstance(), which calls the
 * constructor.
 */
package com.fenrofen.domain.usecase.mobile;

import com.fenrofen.data.ApaMetaDataRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MobileAuthInitUseCaseImpl_Factory implements Factory<MobileAuthInitUseCaseImpl> {
  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  public MobileAuthInitUseCaseImpl_Factory(Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    this.apaRepositoryProvider = apaRepositoryProvider;
  }

  @Override
  public MobileAuthInitUseCaseImpl get() {
    // The repository provider is asked anew on every call, so each MobileAuthInitUseCaseImpl
    // receives whatever that provider returns at that moment.
    return newInstance(apaRepositoryProvider.get());
  }

  public static MobileAuthInitUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    return new MobileAuthInitUseCaseImpl_Factory(apaRepositoryProvider);
  }

  public static MobileAuthInitUseCaseImpl newInstance(ApaMetaDataRepository apaRepository) {
    return new MobileAuthInitUseCaseImpl(apaRepository);
  }
}
