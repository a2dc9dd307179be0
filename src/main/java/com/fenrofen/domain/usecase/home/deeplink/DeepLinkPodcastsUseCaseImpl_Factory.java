/*
 * Builds DeepLinkPodcastsUseCaseImpl objects for Dagger, each from an ApaMetaDataRepository taken
 * from the single stored provider.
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
public final class DeepLinkPodcastsUseCaseImpl_Factory implements Factory<DeepLinkPodcastsUseCaseImpl> {
  /**
   * Held unresolved, so the repository is fetched on each get() call rather than when the factory
   * is constructed.
   */
  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  public DeepLinkPodcastsUseCaseImpl_Factory(Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    this.apaRepositoryProvider = apaRepositoryProvider;
  }

  @Override
  public DeepLinkPodcastsUseCaseImpl get() {
    return newInstance(apaRepositoryProvider.get());
  }

  public static DeepLinkPodcastsUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    // Unlike the no-argument factories, each create() call returns a new factory, since the
    // provider must be bound to it.
    return new DeepLinkPodcastsUseCaseImpl_Factory(apaRepositoryProvider);
  }

  public static DeepLinkPodcastsUseCaseImpl newInstance(ApaMetaDataRepository apaRepository) {
    return new DeepLinkPodcastsUseCaseImpl(apaRepository);
  }
}
