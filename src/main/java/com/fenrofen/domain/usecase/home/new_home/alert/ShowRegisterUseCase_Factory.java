/*
 * Dagger factory that builds ShowRegisterUseCase from an ApaMetaDataRepository and a
 * PersistentDataDiskUtility. create() wraps the two providers, and get() resolves both and hands
 * them to newInstance(). newInstance() calls the use case constructor directly for callers that
 * already hold the values.
 */
package com.fenrofen.domain.usecase.home.new_home.alert;

import com.fenrofen.data.ApaMetaDataRepository;
import com.draralor.imk.disk.PersistentDataDiskUtility;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ShowRegisterUseCase_Factory implements Factory<ShowRegisterUseCase> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<PersistentDataDiskUtility> persistentDataDiskUtilityProvider;

  // Only stores the providers and resolves nothing, so a missing binding or a failing provider
  // shows up at the first get(), not at construction.
  public ShowRegisterUseCase_Factory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<PersistentDataDiskUtility> persistentDataDiskUtilityProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.persistentDataDiskUtilityProvider = persistentDataDiskUtilityProvider;
  }

  @Override
  public ShowRegisterUseCase get() {
    return newInstance(apaMetaDataRepositoryProvider.get(), persistentDataDiskUtilityProvider.get());
  }

  public static ShowRegisterUseCase_Factory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<PersistentDataDiskUtility> persistentDataDiskUtilityProvider) {
    return new ShowRegisterUseCase_Factory(apaMetaDataRepositoryProvider, persistentDataDiskUtilityProvider);
  }

  // Argument order matches the ShowRegisterUseCase constructor: repository first, disk utility
  // second.
  public static ShowRegisterUseCase newInstance(ApaMetaDataRepository apaMetaDataRepository,
      PersistentDataDiskUtility persistentDataDiskUtility) {
    return new ShowRegisterUseCase(apaMetaDataRepository, persistentDataDiskUtility);
  }
}
