/*
 * Builds a HomeAlertUseCase by resolving four dependencies from their providers and passing them
 * to HomeAlertUseCaseModule's provideShowHeaderEnrichmentMergeUseCase. The four are the metadata
 * repository, the login use case, the memory cache helper and the disk utility. A factory made
 * through create() or the constructor only stores the providers, so nothing is resolved until
 * get() runs. The static provide method does the same delegation for callers that already hold the
 * four objects. Both paths end in a not-null check on the module's result.
 */
package com.fenrofen.di.home.new_home.use_cases;

import com.alrarix.utils.MemCacheHelper;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.usecase.common.LoginHEUtilUseCase;
import com.fenrofen.domain.usecase.home.new_home.alert.HomeAlertUseCase;
import com.draralor.imk.disk.DiskUtility;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class HomeAlertUseCaseModule_ProvideShowHeaderEnrichmentMergeUseCaseFactory implements Factory<HomeAlertUseCase> {
  /**
   * The four provider fields are kept unresolved. Building the factory only stores references, and
   * each one is queried afresh inside every get() call.
   */
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<LoginHEUtilUseCase> loginHEUtilUseCaseProvider;

  private final Provider<MemCacheHelper> memCacheHelperProvider;

  private final Provider<DiskUtility> diskUtilityProvider;

  public HomeAlertUseCaseModule_ProvideShowHeaderEnrichmentMergeUseCaseFactory(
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
  public HomeAlertUseCase get() {
    // Java evaluates arguments left to right, so the providers are queried in the order
    // repository, login use case, cache, disk. This class keeps no copy of the result, so every
    // call asks the module again.
    return provideShowHeaderEnrichmentMergeUseCase(apaMetaDataRepositoryProvider.get(), loginHEUtilUseCaseProvider.get(), memCacheHelperProvider.get(), diskUtilityProvider.get());
  }

  public static HomeAlertUseCaseModule_ProvideShowHeaderEnrichmentMergeUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<LoginHEUtilUseCase> loginHEUtilUseCaseProvider,
      Provider<MemCacheHelper> memCacheHelperProvider,
      Provider<DiskUtility> diskUtilityProvider) {
    return new HomeAlertUseCaseModule_ProvideShowHeaderEnrichmentMergeUseCaseFactory(apaMetaDataRepositoryProvider, loginHEUtilUseCaseProvider, memCacheHelperProvider, diskUtilityProvider);
  }

  public static HomeAlertUseCase provideShowHeaderEnrichmentMergeUseCase(
      ApaMetaDataRepository apaMetaDataRepository, LoginHEUtilUseCase lheuuc,
      MemCacheHelper memCacheHelper, DiskUtility diskUtility) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so a
    // null result never reaches an injection site; any other value is returned as it came.
    return Preconditions.checkNotNullFromProvides(HomeAlertUseCaseModule.INSTANCE.provideShowHeaderEnrichmentMergeUseCase(apaMetaDataRepository, lheuuc, memCacheHelper, diskUtility));
  }
}
