/*
 * Builds DeepLinkTimeMachineUseCaseImpl objects for Dagger from one provider of
 * ApaMetaDataRepository, resolving it on every get() call.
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
public final class DeepLinkTimeMachineUseCaseImpl_Factory implements Factory<DeepLinkTimeMachineUseCaseImpl> {
  /**
   * Stored unresolved, so building the factory does not yet create or look up the repository.
   */
  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  public DeepLinkTimeMachineUseCaseImpl_Factory(
      Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    this.apaRepositoryProvider = apaRepositoryProvider;
  }

  @Override
  public DeepLinkTimeMachineUseCaseImpl get() {
    return newInstance(apaRepositoryProvider.get());
  }

  public static DeepLinkTimeMachineUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    // Returns a new factory per call, since it must carry the given provider; no instance is
    // shared between calls.
    return new DeepLinkTimeMachineUseCaseImpl_Factory(apaRepositoryProvider);
  }

  public static DeepLinkTimeMachineUseCaseImpl newInstance(ApaMetaDataRepository apaRepository) {
    return new DeepLinkTimeMachineUseCaseImpl(apaRepository);
  }
}
