/*
 * Builds DeepLinkVipUseCaseImpl objects for Dagger from providers of ApaMetaDataRepository,
 * MySubscription and an Android Context. create() and the constructor store the providers. get()
 * resolves them once per call in the order repository, subscription, context, and passes them
 * through newInstance() to a new use case. Nothing is cached in the factory, so any sharing of
 * those dependencies comes from their bindings.
 */
package com.fenrofen.domain.usecase.home.deeplink;

import android.content.Context;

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
public final class DeepLinkVipUseCaseImpl_Factory implements Factory<DeepLinkVipUseCaseImpl> {
  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  private final Provider<MySubscription> mySubscriptionProvider;

  /**
   * The Context binding is forwarded unchanged to the use case.
   */
  private final Provider<Context> contextProvider;

  public DeepLinkVipUseCaseImpl_Factory(Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<MySubscription> mySubscriptionProvider, Provider<Context> contextProvider) {
    this.apaRepositoryProvider = apaRepositoryProvider;
    this.mySubscriptionProvider = mySubscriptionProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public DeepLinkVipUseCaseImpl get() {
    // A fresh use case is built per call; if a provider throws, construction stops before the
    // later providers are asked.
    return newInstance(apaRepositoryProvider.get(), mySubscriptionProvider.get(), contextProvider.get());
  }

  public static DeepLinkVipUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<MySubscription> mySubscriptionProvider, Provider<Context> contextProvider) {
    return new DeepLinkVipUseCaseImpl_Factory(apaRepositoryProvider, mySubscriptionProvider, contextProvider);
  }

  public static DeepLinkVipUseCaseImpl newInstance(ApaMetaDataRepository apaRepository,
      MySubscription mySubscription, Context context) {
    return new DeepLinkVipUseCaseImpl(apaRepository, mySubscription, context);
  }
}
