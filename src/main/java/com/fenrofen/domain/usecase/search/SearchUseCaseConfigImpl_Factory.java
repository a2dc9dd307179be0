/*
 * Produces SearchUseCaseConfigImpl objects that depend only on ApaMetaDataRepository: get() pulls
 * the repository from the stored provider and builds a new instance through newInstance().
 */
package com.fenrofen.domain.usecase.search;

import com.fenrofen.data.ApaMetaDataRepository;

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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class SearchUseCaseConfigImpl_Factory implements Factory<SearchUseCaseConfigImpl> {
  private final Provider<ApaMetaDataRepository> apaMetadataRepositoryProvider;

  public SearchUseCaseConfigImpl_Factory(
      Provider<ApaMetaDataRepository> apaMetadataRepositoryProvider) {
    this.apaMetadataRepositoryProvider = apaMetadataRepositoryProvider;
  }

  @Override
  public SearchUseCaseConfigImpl get() {
    // Each call constructs a separate config object and keeps no reference to it.
    return newInstance(apaMetadataRepositoryProvider.get());
  }

  // create() only forwards to the public constructor, so both yield the same kind of factory over
  // the given provider.
  public static SearchUseCaseConfigImpl_Factory create(
      Provider<ApaMetaDataRepository> apaMetadataRepositoryProvider) {
    return new SearchUseCaseConfigImpl_Factory(apaMetadataRepositoryProvider);
  }

  public static SearchUseCaseConfigImpl newInstance(ApaMetaDataRepository apaMetadataRepository) {
    return new SearchUseCaseConfigImpl(apaMetadataRepository);
  }
}
