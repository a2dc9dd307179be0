/*
 * Supplies PlayListUseCaseImpl instances by pairing three dependency providers with the class
 * constructor. create() or the public constructor captures the providers, and get() resolves each
 * one and forwards the results to newInstance, the only place that calls the constructor. Callers
 * that already hold the three dependencies can call newInstance directly and skip the providers.
 */
package com.fenrofen.domain.usecase.playlist;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.usecase.common.UtilUseCase;
import com.fenrofen.domain.usecase.userinteractions.UserInteractionsUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PlayListUseCaseImpl_Factory implements Factory<PlayListUseCaseImpl> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<UtilUseCase> utilUseCaseProvider;

  private final Provider<UserInteractionsUseCase> userInteractionsUseCaseProvider;

  public PlayListUseCaseImpl_Factory(Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<UtilUseCase> utilUseCaseProvider,
      Provider<UserInteractionsUseCase> userInteractionsUseCaseProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.utilUseCaseProvider = utilUseCaseProvider;
    this.userInteractionsUseCaseProvider = userInteractionsUseCaseProvider;
  }

  @Override
  public PlayListUseCaseImpl get() {
    // Java evaluates these arguments left to right, so the metadata repository is resolved before
    // the util use case and the user-interactions use case; the order must match the constructor's
    // parameter list because newInstance forwards them by position.
    return newInstance(
        apaMetaDataRepositoryProvider.get(),
        utilUseCaseProvider.get(),
        userInteractionsUseCaseProvider.get());
  }

  public static PlayListUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<UtilUseCase> utilUseCaseProvider,
      Provider<UserInteractionsUseCase> userInteractionsUseCaseProvider) {
    return new PlayListUseCaseImpl_Factory(apaMetaDataRepositoryProvider, utilUseCaseProvider, userInteractionsUseCaseProvider);
  }

  public static PlayListUseCaseImpl newInstance(ApaMetaDataRepository apaMetaDataRepository,
      UtilUseCase utilUseCase, UserInteractionsUseCase userInteractionsUseCase) {
    return new PlayListUseCaseImpl(apaMetaDataRepository, utilUseCase, userInteractionsUseCase);
  }
}
