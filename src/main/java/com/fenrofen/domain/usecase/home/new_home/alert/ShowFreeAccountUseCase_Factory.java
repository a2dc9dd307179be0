/*
 * Creates ShowFreeAccountUseCase instances from four providers: the metadata repository, an
 * in-memory cache helper, a persistent disk utility and the subscription model. The constructor
 * and create only store the providers. get resolves all four on each call and forwards them to
 * newInstance, which calls the use case constructor in that same order.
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

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ShowFreeAccountUseCase_Factory implements Factory<ShowFreeAccountUseCase> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<MemCacheHelper> memCacheHelperProvider;

  private final Provider<PersistentDataDiskUtility> persistentDataDiskUtilityProvider;

  /**
   * The subscription model is reached through a provider too, so each get receives whatever
   * MySubscription the binding yields at that moment rather than one captured when the factory was
   * made.
   */
  private final Provider<MySubscription> mySubscriptionProvider;

  public ShowFreeAccountUseCase_Factory(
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
  public ShowFreeAccountUseCase get() {
    // Providers are called left to right, repository first and subscription last. A failure in one
    // stops the rest, and no use case is built.
    return newInstance(apaMetaDataRepositoryProvider.get(), memCacheHelperProvider.get(), persistentDataDiskUtilityProvider.get(), mySubscriptionProvider.get());
  }

  public static ShowFreeAccountUseCase_Factory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<MemCacheHelper> memCacheHelperProvider,
      Provider<PersistentDataDiskUtility> persistentDataDiskUtilityProvider,
      Provider<MySubscription> mySubscriptionProvider) {
    return new ShowFreeAccountUseCase_Factory(apaMetaDataRepositoryProvider, memCacheHelperProvider, persistentDataDiskUtilityProvider, mySubscriptionProvider);
  }

  public static ShowFreeAccountUseCase newInstance(
      ApaMetaDataRepository apaMetaDataRepository, MemCacheHelper memCacheHelper,
      PersistentDataDiskUtility persistentDataDiskUtility, MySubscription mySubscription) {
    // Argument order matches the use case constructor: repository, cache helper, persistent disk
    // utility, subscription. All four types differ, so a swap here would not compile.
    return new ShowFreeAccountUseCase(apaMetaDataRepository, memCacheHelper, persistentDataDiskUtility, mySubscription);
  }
}
