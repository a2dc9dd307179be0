/*
 * Builds the subscription HomeAlertUseCase from the metadata repository, a MySubscription and the
 * memory cache helper, each taken from a provider. The three are passed to the module's
 * provideShowSubscriptionUseCase. It takes the same dependencies in the same order as the PIN-code
 * factory but calls a different module method. The constructor and create() only store the
 * providers, while get() resolves them and delegates. The static provide method is for callers
 * that already hold all three values.
 */
package com.fenrofen.di.home.new_home.use_cases;

import com.alrarix.utils.MemCacheHelper;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.usecase.home.new_home.alert.HomeAlertUseCase;
import com.draralor.imk.model.MySubscription;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class HomeAlertUseCaseModule_ProvideShowSubscriptionUseCaseFactory implements Factory<HomeAlertUseCase> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  /**
   * The subscription provider is queried once per get() call, so each call sees the subscription
   * the provider supplies at that moment.
   */
  private final Provider<MySubscription> mySubscriptionProvider;

  private final Provider<MemCacheHelper> memCacheHelperProvider;

  public HomeAlertUseCaseModule_ProvideShowSubscriptionUseCaseFactory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<MySubscription> mySubscriptionProvider,
      Provider<MemCacheHelper> memCacheHelperProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.mySubscriptionProvider = mySubscriptionProvider;
    this.memCacheHelperProvider = memCacheHelperProvider;
  }

  @Override
  public HomeAlertUseCase get() {
    // Arguments resolve in the order repository, subscription, cache helper, which must stay in
    // step with the module method's parameter list.
    return provideShowSubscriptionUseCase(apaMetaDataRepositoryProvider.get(), mySubscriptionProvider.get(), memCacheHelperProvider.get());
  }

  public static HomeAlertUseCaseModule_ProvideShowSubscriptionUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<MySubscription> mySubscriptionProvider,
      Provider<MemCacheHelper> memCacheHelperProvider) {
    return new HomeAlertUseCaseModule_ProvideShowSubscriptionUseCaseFactory(apaMetaDataRepositoryProvider, mySubscriptionProvider, memCacheHelperProvider);
  }

  public static HomeAlertUseCase provideShowSubscriptionUseCase(
      ApaMetaDataRepository apaMetaDataRepository, MySubscription mySubscription,
      MemCacheHelper memCacheHelper) {
    // NullPointerException is thrown here when the module returns null; a non-null use case is
    // returned without change.
    return Preconditions.checkNotNullFromProvides(HomeAlertUseCaseModule.INSTANCE.provideShowSubscriptionUseCase(apaMetaDataRepository, mySubscription, memCacheHelper));
  }
}
