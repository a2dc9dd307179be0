/*
 * Builds MyDataUseCaseImpl objects from two providers, one for ApaMetaDataRepository and one for
 * MySubscription. The providers stay unresolved until get() pulls one value from each and hands
 * both to newInstance, so every get() call constructs a fresh use case.
 */
package com.fenrofen.domain.usecase.mydata;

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
public final class MyDataUseCaseImpl_Factory implements Factory<MyDataUseCaseImpl> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<MySubscription> mySubscriptionProvider;

  public MyDataUseCaseImpl_Factory(Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<MySubscription> mySubscriptionProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.mySubscriptionProvider = mySubscriptionProvider;
  }

  @Override
  public MyDataUseCaseImpl get() {
    // The providers are read in constructor-parameter order, repository first and subscription
    // second. If either provider throws, the exception propagates and no use case is built.
    return newInstance(apaMetaDataRepositoryProvider.get(), mySubscriptionProvider.get());
  }

  public static MyDataUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<MySubscription> mySubscriptionProvider) {
    return new MyDataUseCaseImpl_Factory(apaMetaDataRepositoryProvider, mySubscriptionProvider);
  }

  public static MyDataUseCaseImpl newInstance(ApaMetaDataRepository apaMetaDataRepository,
      MySubscription mySubscription) {
    return new MyDataUseCaseImpl(apaMetaDataRepository, mySubscription);
  }
}
