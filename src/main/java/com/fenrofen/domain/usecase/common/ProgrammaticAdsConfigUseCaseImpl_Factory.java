/*
 * Produces ProgrammaticAdsConfigUseCaseImpl objects from the metadata repository and a
 * MySubscription value. The factory holds a provider for each, resolves both in get(), and lets
 * newInstance call the constructor with them.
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
public final class ProgrammaticAdsConfigUseCaseImpl_Factory implements Factory<ProgrammaticAdsConfigUseCaseImpl> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<MySubscription> mySubscriptionProvider;

  public ProgrammaticAdsConfigUseCaseImpl_Factory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<MySubscription> mySubscriptionProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.mySubscriptionProvider = mySubscriptionProvider;
  }

  @Override
  public ProgrammaticAdsConfigUseCaseImpl get() {
    // A new configuration use case is created on each call, using the subscription value current
    // at that moment. Nothing is memoised between calls.
    return newInstance(apaMetaDataRepositoryProvider.get(), mySubscriptionProvider.get());
  }

  public static ProgrammaticAdsConfigUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<MySubscription> mySubscriptionProvider) {
    return new ProgrammaticAdsConfigUseCaseImpl_Factory(apaMetaDataRepositoryProvider, mySubscriptionProvider);
  }

  /**
   * Direct construction path for callers that already hold both values. The repository must come
   * first to match the constructor.
   */
  public static ProgrammaticAdsConfigUseCaseImpl newInstance(
      ApaMetaDataRepository apaMetaDataRepository, MySubscription mySubscription) {
    return new ProgrammaticAdsConfigUseCaseImpl(apaMetaDataRepository, mySubscription);
  }
}
