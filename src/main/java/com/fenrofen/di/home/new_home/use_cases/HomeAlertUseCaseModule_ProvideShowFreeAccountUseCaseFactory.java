/*
 * Supplies the free-account alert as a HomeAlertUseCase by handing an ApaMetaDataRepository, a
 * MemCacheHelper, a PersistentDataDiskUtility and a MySubscription to
 * HomeAlertUseCaseModule.INSTANCE. get() resolves the four providers on each call and routes
 * through the static provideShowFreeAccountUseCase, whose null check applies to both paths.
 */
package com.fenrofen.di.home.new_home.use_cases;

import com.alrarix.utils.MemCacheHelper;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.usecase.home.new_home.alert.HomeAlertUseCase;
import com.draralor.imk.disk.PersistentDataDiskUtility;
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
public final class HomeAlertUseCaseModule_ProvideShowFreeAccountUseCaseFactory implements Factory<HomeAlertUseCase> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<MemCacheHelper> memCacheHelperProvider;

  private final Provider<PersistentDataDiskUtility> persistentDataDiskUtilityProvider;

  /**
   * MySubscription is injected as a value from the graph, so the use case receives whatever
   * subscription object this provider yields at the moment get() runs.
   */
  private final Provider<MySubscription> mySubscriptionProvider;

  public HomeAlertUseCaseModule_ProvideShowFreeAccountUseCaseFactory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<MemCacheHelper> memCacheHelperProvider,
      Provider<PersistentDataDiskUtility> persistentDataDiskUtilityProvider,
      Provider<MySubscription> mySubscriptionProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.memCacheHelperProvider = memCacheHelperProvider;
    this.persistentDataDiskUtilityProvider = persistentDataDiskUtilityProvider;
    this.mySubscriptionProvider = mySubscriptionProvider;
  }

  @Override
  public HomeAlertUseCase get() {
    // Arguments are resolved left to right in the module's parameter order. If one provider
    // throws, the providers after it are not called.
    return provideShowFreeAccountUseCase(apaMetaDataRepositoryProvider.get(), memCacheHelperProvider.get(), persistentDataDiskUtilityProvider.get(), mySubscriptionProvider.get());
  }

  public static HomeAlertUseCaseModule_ProvideShowFreeAccountUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<MemCacheHelper> memCacheHelperProvider,
      Provider<PersistentDataDiskUtility> persistentDataDiskUtilityProvider,
      Provider<MySubscription> mySubscriptionProvider) {
    // Only stores the four providers. Nothing is looked up until get() runs.
    return new HomeAlertUseCaseModule_ProvideShowFreeAccountUseCaseFactory(apaMetaDataRepositoryProvider, memCacheHelperProvider, persistentDataDiskUtilityProvider, mySubscriptionProvider);
  }

  public static HomeAlertUseCase provideShowFreeAccountUseCase(
      ApaMetaDataRepository apaMetaDataRepository, MemCacheHelper memCacheHelper,
      PersistentDataDiskUtility persistentDataDiskUtility, MySubscription mySubscription) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so no
    // injection site receives a null alert.
    return Preconditions.checkNotNullFromProvides(HomeAlertUseCaseModule.INSTANCE.provideShowFreeAccountUseCase(apaMetaDataRepository, memCacheHelper, persistentDataDiskUtility, mySubscription));
  }
}
