/*
 * Builds DeepLinkVipUseCase objects for dependency injection from a metadata repository, a
 * MySubscription and an Android Context. get() resolves the three providers in parameter order and
 * hands the values to DeepLinksUseCaseModule.INSTANCE. A null return from the module is turned
 * into an exception rather than passed on. Apart from its providers the class keeps no state, so
 * every get() repeats the whole chain.
 */
package com.fenrofen.di.home.deeplink.use_cases;

import android.content.Context;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.home.deeplink.DeepLinkVipUseCase;
import com.draralor.imk.model.MySubscription;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The qualifier metadata records that the Context dependency is the ApplicationContext-qualified
 * one, not an arbitrary Context.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class DeepLinksUseCaseModule_ProvidesDeepLinkVipUseCaseFactory implements Factory<DeepLinkVipUseCase> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<MySubscription> mySubscriptionProvider;

  /**
   * This provider supplies the application-qualified Context named in the class metadata.
   */
  private final Provider<Context> contextProvider;

  public DeepLinksUseCaseModule_ProvidesDeepLinkVipUseCaseFactory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<MySubscription> mySubscriptionProvider, Provider<Context> contextProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.mySubscriptionProvider = mySubscriptionProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public DeepLinkVipUseCase get() {
    // Resolution order is repository, subscription, then context. If an earlier provider throws,
    // the later ones are never called.
    return providesDeepLinkVipUseCase(apaMetaDataRepositoryProvider.get(), mySubscriptionProvider.get(), contextProvider.get());
  }

  public static DeepLinksUseCaseModule_ProvidesDeepLinkVipUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<MySubscription> mySubscriptionProvider, Provider<Context> contextProvider) {
    return new DeepLinksUseCaseModule_ProvidesDeepLinkVipUseCaseFactory(apaMetaDataRepositoryProvider, mySubscriptionProvider, contextProvider);
  }

  public static DeepLinkVipUseCase providesDeepLinkVipUseCase(
      ApaMetaDataRepository apaMetaDataRepository, MySubscription mySubscription, Context context) {
    // checkNotNullFromProvides throws NullPointerException if the module yields null.
    return Preconditions.checkNotNullFromProvides(DeepLinksUseCaseModule.INSTANCE.providesDeepLinkVipUseCase(apaMetaDataRepository, mySubscription, context));
  }
}
