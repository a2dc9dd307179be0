/*
 * Builds the HomeAlertUseCase returned by the module's provideShowMsisdnUseCase. Its four inputs
 * come from providers: the metadata repository, the login use case, the memory cache helper and
 * the disk utility. The dependency set and argument order are the same as in the header-enrichment
 * merge factory, but this one calls a different module method. Providers are resolved only inside
 * get(), and the static provide method lets code with ready-made dependencies skip them.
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
public final class HomeAlertUseCaseModule_ProvideShowMsisdnUseCaseFactory implements Factory<HomeAlertUseCase> {
  /**
   * Each field wraps one dependency and stays unresolved until get(); the constructor does no work
   * beyond storing the four references.
   */
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<LoginHEUtilUseCase> loginHEUtilUseCaseProvider;

  private final Provider<MemCacheHelper> memCacheHelperProvider;

  private final Provider<DiskUtility> diskUtilityProvider;

  public HomeAlertUseCaseModule_ProvideShowMsisdnUseCaseFactory(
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
    // Providers are read in argument order (repository, login use case, cache, disk) on each call,
    // and the module is asked again every time because nothing is cached here.
    return provideShowMsisdnUseCase(apaMetaDataRepositoryProvider.get(), loginHEUtilUseCaseProvider.get(), memCacheHelperProvider.get(), diskUtilityProvider.get());
  }

  public static HomeAlertUseCaseModule_ProvideShowMsisdnUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<LoginHEUtilUseCase> loginHEUtilUseCaseProvider,
      Provider<MemCacheHelper> memCacheHelperProvider,
      Provider<DiskUtility> diskUtilityProvider) {
    return new HomeAlertUseCaseModule_ProvideShowMsisdnUseCaseFactory(apaMetaDataRepositoryProvider, loginHEUtilUseCaseProvider, memCacheHelperProvider, diskUtilityProvider);
  }

  public static HomeAlertUseCase provideShowMsisdnUseCase(
      ApaMetaDataRepository apaMetaDataRepository, LoginHEUtilUseCase lheuuc,
      MemCacheHelper memCacheHelper, DiskUtility diskUtility) {
    // A null from the module method is turned into a NullPointerException here; otherwise the use
    // case passes through untouched.
    return Preconditions.checkNotNullFromProvides(HomeAlertUseCaseModule.INSTANCE.provideShowMsisdnUseCase(apaMetaDataRepository, lheuuc, memCacheHelper, diskUtility));
  }
}
