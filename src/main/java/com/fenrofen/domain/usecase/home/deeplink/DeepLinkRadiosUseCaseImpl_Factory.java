/*
 * Builds DeepLinkRadiosUseCaseImpl objects for Dagger from one provider of ApaMetaDataRepository.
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
public final class DeepLinkRadiosUseCaseImpl_Factory implements Factory<DeepLinkRadiosUseCaseImpl> {
  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  public DeepLinkRadiosUseCaseImpl_Factory(Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    this.apaRepositoryProvider = apaRepositoryProvider;
  }

  @Override
  public DeepLinkRadiosUseCaseImpl get() {
    // The repository is requested afresh on each call, and a new use case wraps it; whether the
    // repository itself is shared depends on its binding.
    return newInstance(apaRepositoryProvider.get());
  }

  public static DeepLinkRadiosUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    // Each create() returns a new factory bound to the given provider, unlike the dependency-free
    // factories that reuse one holder instance.
    return new DeepLinkRadiosUseCaseImpl_Factory(apaRepositoryProvider);
  }

  public static DeepLinkRadiosUseCaseImpl newInstance(ApaMetaDataRepository apaRepository) {
    return new DeepLinkRadiosUseCaseImpl(apaRepository);
  }
}
