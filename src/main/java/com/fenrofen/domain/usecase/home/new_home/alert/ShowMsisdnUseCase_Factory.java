/*
 * Creates ShowMsisdnUseCase instances from providers of the metadata repository,
 * LoginHEUtilUseCase, a cache helper and a disk utility. The constructor and create store the four
 * providers untouched, and get resolves them and forwards the results to newInstance. Its
 * dependency list and order match ShowHeaderEnrichmentMergeUseCase_Factory, so both use cases can
 * be fed from the same four bindings.
 */
package com.fenrofen.domain.usecase.home.new_home.alert;

import com.alrarix.utils.MemCacheHelper;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.usecase.common.LoginHEUtilUseCase;
import com.draralor.imk.disk.DiskUtility;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ShowMsisdnUseCase_Factory implements Factory<ShowMsisdnUseCase> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<LoginHEUtilUseCase> loginHEUtilUseCaseProvider;

  private final Provider<MemCacheHelper> memCacheHelperProvider;

  private final Provider<DiskUtility> diskUtilityProvider;

  /**
   * Providers are stored without null checks. A null one fails with a NullPointerException only
   * when get first calls it.
   */
  public ShowMsisdnUseCase_Factory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<LoginHEUtilUseCase> loginHEUtilUseCaseProvider,
      Provider<MemCacheHelper> memCacheHelperProvider,
      Provider<DiskUtility> diskUtilityProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.loginHEUtilUseCaseProvider = loginHEUtilUseCaseProvider;
    this.memCacheHelperProvider = memCacheHelperProvider;
    this.diskUtilityProvider = diskUtilityProvider;
  }

  @Override
  public ShowMsisdnUseCase get() {
    // Each call returns a new ShowMsisdnUseCase. The four providers are called in field order, and
    // an exception from any of them stops construction.
    return newInstance(apaMetaDataRepositoryProvider.get(), loginHEUtilUseCaseProvider.get(), memCacheHelperProvider.get(), diskUtilityProvider.get());
  }

  public static ShowMsisdnUseCase_Factory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<LoginHEUtilUseCase> loginHEUtilUseCaseProvider,
      Provider<MemCacheHelper> memCacheHelperProvider,
      Provider<DiskUtility> diskUtilityProvider) {
    return new ShowMsisdnUseCase_Factory(apaMetaDataRepositoryProvider, loginHEUtilUseCaseProvider, memCacheHelperProvider, diskUtilityProvider);
  }

  public static ShowMsisdnUseCase newInstance(ApaMetaDataRepository apaMetaDataRepository,
      LoginHEUtilUseCase loginHEUtilUseCase, MemCacheHelper memCacheHelper,
      DiskUtility diskUtility) {
    // Argument order follows ShowMsisdnUseCase's constructor: repository, login helper, cache
    // helper, disk utility.
    return new ShowMsisdnUseCase(apaMetaDataRepository, loginHEUtilUseCase, memCacheHelper, diskUtility);
  }
}
