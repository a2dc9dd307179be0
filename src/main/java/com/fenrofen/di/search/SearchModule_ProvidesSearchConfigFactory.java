/*
 * Provides the SearchUseCaseConfig that SearchModule derives from an ApaMetaDataRepository. get()
 * resolves the repository and delegates to the static providesSearchConfig, whose null check turns
 * a missing config into a NullPointerException.
 */
package com.fenrofen.di.search;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.search.SearchUseCaseConfig;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The binding is marked ViewModel-scoped, and the qualifier metadata is empty because its single
 * input is not a qualified type.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class SearchModule_ProvidesSearchConfigFactory implements Factory<SearchUseCaseConfig> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  public SearchModule_ProvidesSearchConfigFactory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
  }

  @Override
  public SearchUseCaseConfig get() {
    // Each call resolves the repository again and reruns the module method, since no config is
    // stored.
    return providesSearchConfig(apaMetaDataRepositoryProvider.get());
  }

  public static SearchModule_ProvidesSearchConfigFactory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    return new SearchModule_ProvidesSearchConfigFactory(apaMetaDataRepositoryProvider);
  }

  /**
   * Can be called directly with a repository instance and gets the same null check.
   */
  public static SearchUseCaseConfig providesSearchConfig(
      ApaMetaDataRepository apaMetaDataRepository) {
    return Preconditions.checkNotNullFromProvides(SearchModule.INSTANCE.providesSearchConfig(apaMetaDataRepository));
  }
}
