/*
 * Builds DeepLinkUpsellUseCaseImpl objects for Dagger from providers of ApaMetaDataRepository and
 * MySubscription. Both providers are stored at construction and resolved only in get(), repository
 * first, so each use case gets whatever MySubscription the graph provides at that moment.
 */
package com.fenrofen.domain.usecase.home.deeplink;

import com.fenrofen.data.ApaMetaDataRepository;
import com.draralor.imk.model.MySubscription;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DeepLinkUpsellUseCaseImpl_Factory implements Factory<DeepLinkUpsellUseCaseImpl> {
  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  /**
   * Because it is a provider, the MySubscription binding is resolved for each use case instead of
   * once when the factory is built.
   */
  private final Provider<MySubscription> mySubscriptionProvider;

  public DeepLinkUpsellUseCaseImpl_Factory(Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<MySubscription> mySubscriptionProvider) {
    this.apaRepositoryProvider = apaRepositoryProvider;
    this.mySubscriptionProvider = mySubscriptionProvider;
  }

  @Override
  public DeepLinkUpsellUseCaseImpl get() {
    return newInstance(apaRepositoryProvider.get(), mySubscriptionProvider.get());
  }

  public static DeepLinkUpsellUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<MySubscription> mySubscriptionProvider) {
    return new DeepLinkUpsellUseCaseImpl_Factory(apaRepositoryProvider, mySubscriptionProvider);
  }

  /**
   * Constructs the use case directly from resolved objects, without touching any provider.
   */
  public static DeepLinkUpsellUseCaseImpl newInstance(ApaMetaDataRepository apaRepository,
      MySubscription mySubscription) {
    return new DeepLinkUpsellUseCaseImpl(apaRepository, mySubscription);
  }
}
