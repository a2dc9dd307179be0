/*
 * Builds a PlayerQueueUseCase by taking one value from each of three providers and passing them to
 * providesPlayerQueueUseCase on the PlayerQueueModule singleton. The constructor or the static
 * create method stores the providers. get() resolves them and hands the values to the static
 * providesPlayerQueueUseCase, which delegates to the module and checks the result for null.
 * Nothing is cached here, so each get() asks every provider again and returns whatever the module
 * gives back at that moment.
 */
package com.fenrofen.di.queue;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.data.repository.reproduction.ReproductionListRepository;
import com.fenrofen.domain.queue.PlayerQueueUseCase;
import com.fenrofen.domain.usecase.common.UtilUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The scope and qualifier metadata are both empty, so this binding has no scope and each of its
 * three inputs is matched by type alone.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PlayerQueueModule_ProvidesPlayerQueueUseCaseFactory implements Factory<PlayerQueueUseCase> {
  private final Provider<UtilUseCase> utilUseCaseProvider;

  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  private final Provider<ReproductionListRepository> reproductionListRepositoryProvider;

  public PlayerQueueModule_ProvidesPlayerQueueUseCaseFactory(
      Provider<UtilUseCase> utilUseCaseProvider,
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<ReproductionListRepository> reproductionListRepositoryProvider) {
    this.utilUseCaseProvider = utilUseCaseProvider;
    this.apaRepositoryProvider = apaRepositoryProvider;
    this.reproductionListRepositoryProvider = reproductionListRepositoryProvider;
  }

  @Override
  public PlayerQueueUseCase get() {
    // Java evaluates arguments left to right, so the utility, metadata repository and reproduction
    // list providers are queried in that order before the module method runs.
    return providesPlayerQueueUseCase(utilUseCaseProvider.get(), apaRepositoryProvider.get(), reproductionListRepositoryProvider.get());
  }

  public static PlayerQueueModule_ProvidesPlayerQueueUseCaseFactory create(
      Provider<UtilUseCase> utilUseCaseProvider,
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<ReproductionListRepository> reproductionListRepositoryProvider) {
    return new PlayerQueueModule_ProvidesPlayerQueueUseCaseFactory(utilUseCaseProvider, apaRepositoryProvider, reproductionListRepositoryProvider);
  }

  /**
   * Callers that already hold instances can call this directly; checkNotNullFromProvides throws a
   * NullPointerException if the module returns null.
   */
  public static PlayerQueueUseCase providesPlayerQueueUseCase(UtilUseCase uuc,
      ApaMetaDataRepository repository, ReproductionListRepository reproductionListRepository) {
    return Preconditions.checkNotNullFromProvides(PlayerQueueModule.INSTANCE.providesPlayerQueueUseCase(uuc, repository, reproductionListRepository));
  }
}
