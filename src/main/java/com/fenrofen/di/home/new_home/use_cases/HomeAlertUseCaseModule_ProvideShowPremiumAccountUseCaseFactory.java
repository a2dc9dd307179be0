/*
 * Builds the premium-account HomeAlertUseCase from four provider-supplied inputs, passed to the
 * module's provideShowPremiumAccountUseCase. The inputs are the metadata repository, the memory
 * cache helper, a MySubscription and the persistent data disk utility. Here the cache helper comes
 * before the subscription, unlike in the PIN-code and subscription factories. Providers are
 * resolved only inside get(), and the static provide method serves callers with ready-made
 * dependencies.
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
public final class HomeAlertUseCaseModule_ProvideShowPremiumAccountUseCaseFactory implements Factory<HomeAlertUseCase> {
  /**
   * The four provider fields are stored unresolved; their order matches the constructor, the
   * create() parameters and the module call.
   */
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<MemCacheHelper> memCacheHelperProvider;

  private final Provider<MySubscription> mySubscriptionProvider;

  private final Provider<PersistentDataDiskUtility> persistentDataDiskUtilityProvider;

  public HomeAlertUseCaseModule_ProvideShowPremiumAccountUseCaseFactory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<MemCacheHelper> memCacheHelperProvider,
      Provider<MySubscription> mySubscriptionProvider,
      Provider<PersistentDataDiskUtility> persistentDataDiskUtilityProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.memCacheHelperProvider = memCacheHelperProvider;
    this.mySubscriptionProvider = mySubscriptionProvider;
    this.persistentDataDiskUtilityProvider = persistentDataDiskUtilityProvider;
  }

  @Override
  public HomeAlertUseCase get() {
    // Providers are queried left to right: repository, cache helper, subscription, persistent disk
    // utility. The module is asked again on every call, and this class caches nothing.
    return provideShowPremiumAccountUseCase(apaMetaDataRepositoryProvider.get(), memCacheHelperProvider.get(), mySubscriptionProvider.get(), persistentDataDiskUtilityProvider.get());
  }

  public static HomeAlertUseCaseModule_ProvideShowPremiumAccountUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<MemCacheHelper> memCacheHelperProvider,
      Provider<MySubscription> mySubscriptionProvider,
      Provider<PersistentDataDiskUtility> persistentDataDiskUtilityProvider) {
    return new HomeAlertUseCaseModule_ProvideShowPremiumAccountUseCaseFactory(apaMetaDataRepositoryProvider, memCacheHelperProvider, mySubscriptionProvider, persistentDataDiskUtilityProvider);
  }

  public static HomeAlertUseCase provideShowPremiumAccountUseCase(
      ApaMetaDataRepository apaMetaDataRepository, MemCacheHelper memCacheHelper,
      MySubscription mySubscription, PersistentDataDiskUtility persistentDataDiskUtility) {
    // A null from the module is turned into a NullPointerException at this point; a non-null use
    // case is returned as is.
    return Preconditions.checkNotNullFromProvides(HomeAlertUseCaseModule.INSTANCE.provideShowPremiumAccountUseCase(apaMetaDataRepository, memCacheHelper, mySubscription, persistentDataDiskUtility));
  }
}
