/*
 * Supplies the background-restriction alert as a HomeAlertUseCase, built by
 * HomeAlertUseCaseModule.INSTANCE from an ApaMetaDataRepository and a DiskUtility. The module
 * returns it under the common HomeAlertUseCase type, and the static
 * provideShowBackgroundRestrictedUseCase serves both get() and direct callers.
 */
package com.fenrofen.di.home.new_home.use_cases;

import com.fenrofen.data.ApaMetaDataRepository;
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
public final class HomeAlertUseCaseModule_ProvideShowBackgroundRestrictedUseCaseFactory implements Factory<HomeAlertUseCase> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<DiskUtility> diskUtilityProvider;

  public HomeAlertUseCaseModule_ProvideShowBackgroundRestrictedUseCaseFactory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<DiskUtility> diskUtilityProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.diskUtilityProvider = diskUtilityProvider;
  }

  @Override
  public HomeAlertUseCase get() {
    // The metadata repository is resolved before the disk utility, matching the module parameters.
    // Neither instance is kept after the call.
    return provideShowBackgroundRestrictedUseCase(apaMetaDataRepositoryProvider.get(), diskUtilityProvider.get());
  }

  public static HomeAlertUseCaseModule_ProvideShowBackgroundRestrictedUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<DiskUtility> diskUtilityProvider) {
    // Stores the two providers without resolving them.
    return new HomeAlertUseCaseModule_ProvideShowBackgroundRestrictedUseCaseFactory(apaMetaDataRepositoryProvider, diskUtilityProvider);
  }

  public static HomeAlertUseCase provideShowBackgroundRestrictedUseCase(
      ApaMetaDataRepository apaMetaDataRepository, DiskUtility diskUtility) {
    // A null from the module becomes a NullPointerException rather than an injected null.
    return Preconditions.checkNotNullFromProvides(HomeAlertUseCaseModule.INSTANCE.provideShowBackgroundRestrictedUseCase(apaMetaDataRepository, diskUtility));
  }
}
