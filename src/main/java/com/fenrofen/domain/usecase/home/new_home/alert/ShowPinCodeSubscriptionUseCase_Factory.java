/*
 * Creates ShowPinCodeSubscriptionUseCase instances from a metadata repository provider and a cache
 * helper provider. Providers are stored at construction and resolved only in get, which hands the
 * two objects to newInstance.
 */
package com.fenrofen.domain.usecase.home.new_home.alert;

import com.alrarix.utils.MemCacheHelper;
import com.fenrofen.data.ApaMetaDataRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ShowPinCodeSubscriptionUseCase_Factory implements Factory<ShowPinCodeSubscriptionUseCase> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<MemCacheHelper> memCacheHelperProvider;

  public ShowPinCodeSubscriptionUseCase_Factory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<MemCacheHelper> memCacheHelperProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.memCacheHelperProvider = memCacheHelperProvider;
  }

  @Override
  public ShowPinCodeSubscriptionUseCase get() {
    // The repository is resolved before the cache helper. Each call yields a fresh use case, and
    // the factory holds no reference to it.
    return newInstance(apaMetaDataRepositoryProvider.get(), memCacheHelperProvider.get());
  }

  public static ShowPinCodeSubscriptionUseCase_Factory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<MemCacheHelper> memCacheHelperProvider) {
    return new ShowPinCodeSubscriptionUseCase_Factory(apaMetaDataRepositoryProvider, memCacheHelperProvider);
  }

  public static ShowPinCodeSubscriptionUseCase newInstance(
      ApaMetaDataRepository apaMetaDataRepository, MemCacheHelper memCacheHelper) {
    // Order here is repository then cache helper, matching the use case constructor. Callers with
    // both objects in hand can skip the providers.
    return new ShowPinCodeSubscriptionUseCase(apaMetaDataRepository, memCacheHelper);
  }
}
