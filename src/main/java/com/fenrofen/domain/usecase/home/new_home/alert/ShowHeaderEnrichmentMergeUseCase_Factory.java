/*
 * Creates ShowHeaderEnrichmentMergeUseCase instances from four providers: the metadata repository,
 * LoginHEUtilUseCase, a cache helper and a disk utility. Nothing is resolved when the factory is
 * built. Each get pulls one object from every provider and passes them to newInstance, so every
 * call yields a new use case. ShowMsisdnUseCase_Factory takes the same four dependency types in
 * the same order.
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
public final class ShowHeaderEnrichmentMergeUseCase_Factory implements Factory<ShowHeaderEnrichmentMergeUseCase> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  /**
   * LoginHEUtilUseCase is reached through this provider on every get, so building this use case
   * can also trigger creation of that one and its own dependencies.
   */
  private final Provider<LoginHEUtilUseCase> loginHEUtilUseCaseProvider;

  private final Provider<MemCacheHelper> memCacheHelperProvider;

  private final Provider<DiskUtility> diskUtilityProvider;

  public ShowHeaderEnrichmentMergeUseCase_Factory(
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
  public ShowHeaderEnrichmentMergeUseCase get() {
    // Resolution order is repository, login helper, cache helper, disk utility. This factory keeps
    // no reference to the use case it returns.
    return newInstance(apaMetaDataRepositoryProvider.get(), loginHEUtilUseCaseProvider.get(), memCacheHelperProvider.get(), diskUtilityProvider.get());
  }

  public static ShowHeaderEnrichmentMergeUseCase_Factory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<LoginHEUtilUseCase> loginHEUtilUseCaseProvider,
      Provider<MemCacheHelper> memCacheHelperProvider,
      Provider<DiskUtility> diskUtilityProvider) {
    return new ShowHeaderEnrichmentMergeUseCase_Factory(apaMetaDataRepositoryProvider, loginHEUtilUseCaseProvider, memCacheHelperProvider, diskUtilityProvider);
  }

  public static ShowHeaderEnrichmentMergeUseCase newInstance(
      ApaMetaDataRepository apaMetaDataRepository, LoginHEUtilUseCase loginHEUtilUseCase,
      MemCacheHelper memCacheHelper, DiskUtility diskUtility) {
    // Callers already holding all four objects can use this directly and skip provider lookup.
    return new ShowHeaderEnrichmentMergeUseCase(apaMetaDataRepository, loginHEUtilUseCase, memCacheHelper, diskUtility);
  }
}
