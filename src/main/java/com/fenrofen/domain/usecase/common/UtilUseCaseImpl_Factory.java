/*
 * Creates UtilUseCaseImpl objects from a MySubscription provider and a metadata repository
 * provider. get() resolves both and forwards them to newInstance, which invokes the constructor.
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
public final class UtilUseCaseImpl_Factory implements Factory<UtilUseCaseImpl> {
  private final Provider<MySubscription> mySubscriptionProvider;

  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  public UtilUseCaseImpl_Factory(Provider<MySubscription> mySubscriptionProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    this.mySubscriptionProvider = mySubscriptionProvider;
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
  }

  @Override
  public UtilUseCaseImpl get() {
    // Here the subscription is resolved before the repository, the reverse of the offline and ads
    // factories, because this order follows UtilUseCaseImpl's constructor.
    return newInstance(mySubscriptionProvider.get(), apaMetaDataRepositoryProvider.get());
  }

  public static UtilUseCaseImpl_Factory create(Provider<MySubscription> mySubscriptionProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    return new UtilUseCaseImpl_Factory(mySubscriptionProvider, apaMetaDataRepositoryProvider);
  }

  /**
   * The subscription comes first and the repository second, matching the constructor. Since the
   * two parameter types differ, a mismatch would not compile.
   */
  public static UtilUseCaseImpl newInstance(MySubscription mySubscription,
      ApaMetaDataRepository apaMetaDataRepository) {
    return new UtilUseCaseImpl(mySubscription, apaMetaDataRepository);
  }
}
