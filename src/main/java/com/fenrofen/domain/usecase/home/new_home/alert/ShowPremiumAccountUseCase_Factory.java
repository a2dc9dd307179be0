/*
 * Supplies ShowPremiumAccountUseCase objects to Dagger's object graph. The graph calls create()
 * once with four providers, and the constructor only stores them. Each later get() pulls one value
 * from every provider and passes them through newInstance() to the use case constructor, so no
 * dependency is resolved before the first get(). newInstance() is the same construction step
 * without providers, for callers that already hold all four dependencies.
 */
package com.fenrofen.domain.usecase.home.new_home.alert;

import com.alrarix.utils.MemCacheHelper;
import com.fenrofen.data.ApaMetaDataRepository;
import com.draralor.imk.disk.PersistentDataDiskUtility;
import com.draralor.imk.model.MySubscription;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The scope and qualifier metadata carry no value, so this binding declares no scope or qualifier
 * of its own; whether results are shared is up to whoever wraps the factory.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ShowPremiumAccountUseCase_Factory implements Factory<ShowPremiumAccountUseCase> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<MemCacheHelper> memCacheHelperProvider;

  private final Provider<MySubscription> mySubscriptionProvider;

  private final Provider<PersistentDataDiskUtility> persistentDataDiskUtilityProvider;

  public ShowPremiumAccountUseCase_Factory(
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
  public ShowPremiumAccountUseCase get() {
    // Providers are queried left to right, repository first. A new use case is built on every
    // call, while whether the four dependencies are fresh or shared depends on each provider.
    return newInstance(apaMetaDataRepositoryProvider.get(), memCacheHelperProvider.get(), mySubscriptionProvider.get(), persistentDataDiskUtilityProvider.get());
  }

  public static ShowPremiumAccountUseCase_Factory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<MemCacheHelper> memCacheHelperProvider,
      Provider<MySubscription> mySubscriptionProvider,
      Provider<PersistentDataDiskUtility> persistentDataDiskUtilityProvider) {
    return new ShowPremiumAccountUseCase_Factory(apaMetaDataRepositoryProvider, memCacheHelperProvider, mySubscriptionProvider, persistentDataDiskUtilityProvider);
  }

  public static ShowPremiumAccountUseCase newInstance(ApaMetaDataRepository apaMetaDataRepository,
      MemCacheHelper memCacheHelper, MySubscription mySubscription,
      PersistentDataDiskUtility persistentDataDiskUtility) {
    return new ShowPremiumAccountUseCase(apaMetaDataRepository, memCacheHelper, mySubscription, persistentDataDiskUtility);
  }
}
