/*
 * Creates ShowPinCodeUseCase instances from providers of the metadata repository, the
 * MySubscription model and a cache helper. Construction stores the three providers, and get
 * resolves them and calls newInstance, so each call builds a new use case. Unlike
 * ShowFreeAccountUseCase_Factory, this factory passes the subscription second and the cache helper
 * last.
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
public final class ShowPinCodeUseCase_Factory implements Factory<ShowPinCodeUseCase> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  /**
   * Resolved on every get, so the use case sees the MySubscription the binding yields at call
   * time.
   */
  private final Provider<MySubscription> mySubscriptionProvider;

  private final Provider<MemCacheHelper> memCacheHelperProvider;

  public ShowPinCodeUseCase_Factory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<MySubscription> mySubscriptionProvider,
      Provider<MemCacheHelper> memCacheHelperProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.mySubscriptionProvider = mySubscriptionProvider;
    this.memCacheHelperProvider = memCacheHelperProvider;
  }

  @Override
  public ShowPinCodeUseCase get() {
    // Providers are called in the order repository, subscription, cache helper. A failure in any
    // one means no use case is returned.
    return newInstance(apaMetaDataRepositoryProvider.get(), mySubscriptionProvider.get(), memCacheHelperProvider.get());
  }

  public static ShowPinCodeUseCase_Factory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<MySubscription> mySubscriptionProvider,
      Provider<MemCacheHelper> memCacheHelperProvider) {
    return new ShowPinCodeUseCase_Factory(apaMetaDataRepositoryProvider, mySubscriptionProvider, memCacheHelperProvider);
  }

  public static ShowPinCodeUseCase newInstance(ApaMetaDataRepository apaMetaDataRepository,
      MySubscription mySubscription, MemCacheHelper memCacheHelper) {
    // Swapping the subscription and cache helper here would not compile, as their types differ.
    return new ShowPinCodeUseCase(apaMetaDataRepository, mySubscription, memCacheHelper);
  }
}
