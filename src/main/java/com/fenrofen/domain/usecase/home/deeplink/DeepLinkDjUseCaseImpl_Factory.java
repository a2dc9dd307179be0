/*
 * Supplies DeepLinkDjUseCaseImpl objects to Dagger. Each one receives the ApaMetaDataRepository
 * returned by the stored provider at the moment get() runs.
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
public final class DeepLinkDjUseCaseImpl_Factory implements Factory<DeepLinkDjUseCaseImpl> {
  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  public DeepLinkDjUseCaseImpl_Factory(Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    this.apaRepositoryProvider = apaRepositoryProvider;
  }

  @Override
  public DeepLinkDjUseCaseImpl get() {
    // The provider is asked again on every call and a new use case wraps the result. The factory
    // caches neither.
    return newInstance(apaRepositoryProvider.get());
  }

  public static DeepLinkDjUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    return new DeepLinkDjUseCaseImpl_Factory(apaRepositoryProvider);
  }

  /**
   * Direct builder for callers that already hold a repository, bypassing the provider.
   */
  public static DeepLinkDjUseCaseImpl newInstance(ApaMetaDataRepository apaRepository) {
    return new DeepLinkDjUseCaseImpl(apaRepository);
  }
}
