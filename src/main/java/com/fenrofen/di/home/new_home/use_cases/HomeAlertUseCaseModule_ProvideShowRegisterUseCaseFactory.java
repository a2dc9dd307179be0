/*
 * Builds the registration HomeAlertUseCase from two provider-supplied inputs, the metadata
 * repository and the persistent data disk utility. get() resolves both and passes them to the
 * module's provideShowRegisterUseCase, and the static provide method does the same for callers
 * holding the objects. This factory takes no memory cache helper, unlike most of its neighbours.
 */
package com.fenrofen.di.home.new_home.use_cases;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.usecase.home.new_home.alert.HomeAlertUseCase;
import com.draralor.imk.disk.PersistentDataDiskUtility;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class HomeAlertUseCaseModule_ProvideShowRegisterUseCaseFactory implements Factory<HomeAlertUseCase> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  /**
   * The persistent disk utility is held behind a provider, so no disk-backed object is requested
   * until get() runs.
   */
  private final Provider<PersistentDataDiskUtility> persistentDataDiskUtilityProvider;

  public HomeAlertUseCaseModule_ProvideShowRegisterUseCaseFactory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<PersistentDataDiskUtility> persistentDataDiskUtilityProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.persistentDataDiskUtilityProvider = persistentDataDiskUtilityProvider;
  }

  @Override
  public HomeAlertUseCase get() {
    // The repository is resolved first, then the persistent disk utility, and a new module call is
    // made on every get().
    return provideShowRegisterUseCase(apaMetaDataRepositoryProvider.get(), persistentDataDiskUtilityProvider.get());
  }

  public static HomeAlertUseCaseModule_ProvideShowRegisterUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<PersistentDataDiskUtility> persistentDataDiskUtilityProvider) {
    return new HomeAlertUseCaseModule_ProvideShowRegisterUseCaseFactory(apaMetaDataRepositoryProvider, persistentDataDiskUtilityProvider);
  }

  public static HomeAlertUseCase provideShowRegisterUseCase(
      ApaMetaDataRepository apaMetaDataRepository,
      PersistentDataDiskUtility persistentDataDiskUtility) {
    // The not-null check throws NullPointerException if the module returns null, instead of
    // passing a null on to injection.
    return Preconditions.checkNotNullFromProvides(HomeAlertUseCaseModule.INSTANCE.provideShowRegisterUseCase(apaMetaDataRepository, persistentDataDiskUtility));
  }
}
