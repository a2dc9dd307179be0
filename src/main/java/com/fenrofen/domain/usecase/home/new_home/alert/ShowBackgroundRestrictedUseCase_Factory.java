/*
 * Builds ShowBackgroundRestrictedUseCase objects for the dependency graph from two providers, one
 * for the metadata repository and one for disk access. Callers either use create with the two
 * providers and later call get, or skip providers entirely with newInstance when both objects are
 * already at hand.
 */
package com.fenrofen.domain.usecase.home.new_home.alert;

import com.fenrofen.data.ApaMetaDataRepository;
import com.draralor.imk.disk.DiskUtility;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ShowBackgroundRestrictedUseCase_Factory implements Factory<ShowBackgroundRestrictedUseCase> {
  /**
   * Kept as a provider rather than a repository, so get asks it anew on every call and nothing is
   * looked up when the factory is built.
   */
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<DiskUtility> diskUtilityProvider;

  public ShowBackgroundRestrictedUseCase_Factory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<DiskUtility> diskUtilityProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.diskUtilityProvider = diskUtilityProvider;
  }

  @Override
  public ShowBackgroundRestrictedUseCase get() {
    // No instance is cached here, so every call builds a fresh use case. The repository is fetched
    // before the disk utility because Java evaluates arguments left to right.
    return newInstance(apaMetaDataRepositoryProvider.get(), diskUtilityProvider.get());
  }

  public static ShowBackgroundRestrictedUseCase_Factory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<DiskUtility> diskUtilityProvider) {
    return new ShowBackgroundRestrictedUseCase_Factory(apaMetaDataRepositoryProvider, diskUtilityProvider);
  }

  public static ShowBackgroundRestrictedUseCase newInstance(ApaMetaDataRepository apaMetaDataRepository,
      DiskUtility diskUtility) {
    return new ShowBackgroundRestrictedUseCase(apaMetaDataRepository, diskUtility);
  }
}
