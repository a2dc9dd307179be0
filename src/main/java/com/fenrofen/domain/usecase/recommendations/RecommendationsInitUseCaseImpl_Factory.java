/*
 * Supplies RecommendationsInitUseCaseImpl objects to Dagger from one ApaMetaDataRepository
 * provider. get resolves the provider on every call and hands the repository through newInstance
 * to the use case constructor.
 */
package com.fenrofen.domain.usecase.recommendations;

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
    "rawtypes"
})
public final class RecommendationsInitUseCaseImpl_Factory implements Factory<RecommendationsInitUseCaseImpl> {
  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  public RecommendationsInitUseCaseImpl_Factory(
      Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    this.apaRepositoryProvider = apaRepositoryProvider;
  }

  @Override
  public RecommendationsInitUseCaseImpl get() {
    // The factory stores only the provider, so each call yields a new use case built from whatever
    // repository the provider returns.
    return newInstance(apaRepositoryProvider.get());
  }

  public static RecommendationsInitUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    return new RecommendationsInitUseCaseImpl_Factory(apaRepositoryProvider);
  }

  // Direct construction path for callers that already have the repository.
  public static RecommendationsInitUseCaseImpl newInstance(ApaMetaDataRepository apaRepository) {
    return new RecommendationsInitUseCaseImpl(apaRepository);
  }
}
