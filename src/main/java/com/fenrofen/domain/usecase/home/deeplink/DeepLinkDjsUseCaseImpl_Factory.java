/*
 * Supplies DeepLinkDjsUseCaseImpl objects to Dagger, wiring each one to the ApaMetaDataRepository
 * that the stored provider returns when get() is called.
 */
package com.fenrofen.domain.usecase.home.deeplink;

import com.fenrofen.data.ApaMetaDataRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DeepLinkDjsUseCaseImpl_Factory implements Factory<DeepLinkDjsUseCaseImpl> {
  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  public DeepLinkDjsUseCaseImpl_Factory(Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    this.apaRepositoryProvider = apaRepositoryProvider;
  }

  @Override
  public DeepLinkDjsUseCaseImpl get() {
    // Each call resolves the repository afresh and builds a new use case. Any sharing of the
    // repository comes from the provider, not from this factory.
    return newInstance(apaRepositoryProvider.get());
  }

  public static DeepLinkDjsUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    return new DeepLinkDjsUseCaseImpl_Factory(apaRepositoryProvider);
  }

  /**
   * Static path that takes a ready repository and calls the single-argument constructor directly.
   */
  public static DeepLinkDjsUseCaseImpl newInstance(ApaMetaDataRepository apaRepository) {
    return new DeepLinkDjsUseCaseImpl(apaRepository);
  }
}
