/*
 * Dagger factory for ShowSubscriptionUseCase, which depends on an ApaMetaDataRepository, a
 * MySubscription and a MemCacheHelper. The three providers are held from create() onward. Each
 * get() resolves them and forwards the values to newInstance(), which invokes the use case
 * constructor, so every get() yields a new use case object.
 */
package com.fenrofen.domain.usecase.home.new_home.alert;

import com.alrarix.utils.MemCacheHelper;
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
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ShowSubscriptionUseCase_Factory implements Factory<ShowSubscriptionUseCase> {
  // Field order here is repository, subscription, cache, unlike ShowPremiumAccountUseCase_Factory.
  // newInstance() passes the values to the ShowSubscriptionUseCase constructor in this order, so
  // reordering that constructor's parameters means changing get() and newInstance() together.
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<MySubscription> mySubscriptionProvider;

  private final Provider<MemCacheHelper> memCacheHelperProvider;

  public ShowSubscriptionUseCase_Factory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<MySubscription> mySubscriptionProvider,
      Provider<MemCacheHelper> memCacheHelperProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.mySubscriptionProvider = mySubscriptionProvider;
    this.memCacheHelperProvider = memCacheHelperProvider;
  }

  @Override
  public ShowSubscriptionUseCase get() {
    // Each provider's get() runs again on every call, left to right.
    return newInstance(apaMetaDataRepositoryProvider.get(), mySubscriptionProvider.get(), memCacheHelperProvider.get());
  }

  public static ShowSubscriptionUseCase_Factory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<MySubscription> mySubscriptionProvider,
      Provider<MemCacheHelper> memCacheHelperProvider) {
    return new ShowSubscriptionUseCase_Factory(apaMetaDataRepositoryProvider, mySubscriptionProvider, memCacheHelperProvider);
  }

  public static ShowSubscriptionUseCase newInstance(
      ApaMetaDataRepository apaMetaDataRepository, MySubscription mySubscription,
      MemCacheHelper memCacheHelper) {
    return new ShowSubscriptionUseCase(apaMetaDataRepository, mySubscription, memCacheHelper);
  }
}
