/*
 * Produces PlayerQueueUseCaseImpl objects for Dagger from three providers: a utility use case, the
 * metadata repository and the reproduction list repository. create or the constructor captures the
 * providers, get resolves them in that order, and newInstance passes the values straight to the
 * use case constructor. No instance is kept, so each get builds a new use case.
 */
package com.fenrofen.domain.usecase.queue;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.data.repository.reproduction.ReproductionListRepository;
import com.fenrofen.domain.usecase.common.UtilUseCase;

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
public final class PlayerQueueUseCaseImpl_Factory implements Factory<PlayerQueueUseCaseImpl> {
  private final Provider<UtilUseCase> utilUseCaseProvider;

  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  private final Provider<ReproductionListRepository> reproductionListRepositoryProvider;

  public PlayerQueueUseCaseImpl_Factory(Provider<UtilUseCase> utilUseCaseProvider,
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<ReproductionListRepository> reproductionListRepositoryProvider) {
    this.utilUseCaseProvider = utilUseCaseProvider;
    this.apaRepositoryProvider = apaRepositoryProvider;
    this.reproductionListRepositoryProvider = reproductionListRepositoryProvider;
  }

  @Override
  public PlayerQueueUseCaseImpl get() {
    // The arguments are evaluated left to right, so utilUseCaseProvider is queried first; a
    // failure in an earlier provider stops the later ones from being asked.
    return newInstance(utilUseCaseProvider.get(), apaRepositoryProvider.get(), reproductionListRepositoryProvider.get());
  }

  public static PlayerQueueUseCaseImpl_Factory create(Provider<UtilUseCase> utilUseCaseProvider,
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<ReproductionListRepository> reproductionListRepositoryProvider) {
    return new PlayerQueueUseCaseImpl_Factory(utilUseCaseProvider, apaRepositoryProvider, reproductionListRepositoryProvider);
  }

  // Bypasses the providers when all three dependencies are already at hand, taking them in the
  // same order get uses.
  public static PlayerQueueUseCaseImpl newInstance(UtilUseCase utilUseCase,
      ApaMetaDataRepository apaRepository,
      ReproductionListRepository reproductionListRepository) {
    return new PlayerQueueUseCaseImpl(utilUseCase, apaRepository, reproductionListRepository);
  }
}
