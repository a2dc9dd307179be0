/*
 * Supplies OfflineUseCaseImpl objects built from the metadata repository and a MySubscription
 * value. Both come from providers held by the factory and are resolved each time get() runs.
 * newInstance then passes them to the constructor.
 */
package com.fenrofen.domain.usecase.common;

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
public final class OfflineUseCaseImpl_Factory implements Factory<OfflineUseCaseImpl> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<MySubscription> mySubscriptionProvider;

  public OfflineUseCaseImpl_Factory(Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<MySubscription> mySubscriptionProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.mySubscriptionProvider = mySubscriptionProvider;
  }

  @Override
  public OfflineUseCaseImpl get() {
    // The repository is resolved first and the subscription second. Because the subscription is
    // fetched fresh per call, each use case holds whatever subscription the provider returns at
    // creation time.
    return newInstance(apaMetaDataRepositoryProvider.get(), mySubscriptionProvider.get());
  }

  public static OfflineUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<MySubscription> mySubscriptionProvider) {
    return new OfflineUseCaseImpl_Factory(apaMetaDataRepositoryProvider, mySubscriptionProvider);
  }

  /**
   * The subscription is a constructor argument, so a use case keeps the value it was built with.
   * It does not look the subscription up again through this factory.
   */
  public static OfflineUseCaseImpl newInstance(ApaMetaDataRepository apaMetaDataRepository,
      MySubscription mySubscription) {
    return new OfflineUseCaseImpl(apaMetaDataRepository, mySubscription);
  }
}
