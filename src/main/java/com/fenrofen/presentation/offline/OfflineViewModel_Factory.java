/*
 * Builds OfflineViewModel objects for the dependency graph from two providers, one for the
 * metadata repository and one for the image manager repository. The constructor and create only
 * store the providers, and each get call reads both and passes the results to newInstance.
 */
package com.fenrofen.presentation.offline;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class OfflineViewModel_Factory implements Factory<OfflineViewModel> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<ImageManagerRepository> imageManagerRepoProvider;

  public OfflineViewModel_Factory(Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<ImageManagerRepository> imageManagerRepoProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.imageManagerRepoProvider = imageManagerRepoProvider;
  }

  @Override
  public OfflineViewModel get() {
    // Both providers are asked again on every call, so whether repositories are shared or fresh
    // depends on how those providers are scoped, not on this class.
    return newInstance(apaMetaDataRepositoryProvider.get(), imageManagerRepoProvider.get());
  }

  public static OfflineViewModel_Factory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<ImageManagerRepository> imageManagerRepoProvider) {
    return new OfflineViewModel_Factory(apaMetaDataRepositoryProvider, imageManagerRepoProvider);
  }

  /**
   * Argument order must match the OfflineViewModel constructor.
   */
  public static OfflineViewModel newInstance(ApaMetaDataRepository apaMetaDataRepository,
      ImageManagerRepository imageManagerRepo) {
    return new OfflineViewModel(apaMetaDataRepository, imageManagerRepo);
  }
}
