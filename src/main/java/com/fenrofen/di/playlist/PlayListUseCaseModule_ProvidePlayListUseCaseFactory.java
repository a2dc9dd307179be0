/*
 * Produces PlayListUseCase from a metadata repository, a utility use case and a user-interactions
 * use case. get() resolves the three providers in that order and hands the values to the static
 * providePlayListUseCase. That method calls the PlayListUseCaseModule singleton and throws a
 * NullPointerException on a null result. It can also be called directly with ready-made arguments,
 * which skips the providers but keeps the null check.
 */
package com.fenrofen.di.playlist;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.playlist.PlayListUseCase;
import com.fenrofen.domain.usecase.common.UtilUseCase;
import com.fenrofen.domain.usecase.userinteractions.UserInteractionsUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PlayListUseCaseModule_ProvidePlayListUseCaseFactory implements Factory<PlayListUseCase> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<UtilUseCase> utilUseCaseProvider;

  private final Provider<UserInteractionsUseCase> userInteractionsUseCaseProvider;

  /**
   * Only the providers are stored here; the three dependencies are built later, once for each
   * get() call.
   */
  public PlayListUseCaseModule_ProvidePlayListUseCaseFactory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<UtilUseCase> utilUseCaseProvider,
      Provider<UserInteractionsUseCase> userInteractionsUseCaseProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.utilUseCaseProvider = utilUseCaseProvider;
    this.userInteractionsUseCaseProvider = userInteractionsUseCaseProvider;
  }

  @Override
  public PlayListUseCase get() {
    // Argument order must match the static method's parameter list; the three types differ, so a
    // swap fails to compile and cannot pass the wrong object.
    return providePlayListUseCase(apaMetaDataRepositoryProvider.get(), utilUseCaseProvider.get(), userInteractionsUseCaseProvider.get());
  }

  public static PlayListUseCaseModule_ProvidePlayListUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<UtilUseCase> utilUseCaseProvider,
      Provider<UserInteractionsUseCase> userInteractionsUseCaseProvider) {
    return new PlayListUseCaseModule_ProvidePlayListUseCaseFactory(apaMetaDataRepositoryProvider, utilUseCaseProvider, userInteractionsUseCaseProvider);
  }

  public static PlayListUseCase providePlayListUseCase(ApaMetaDataRepository apaMetaDataRepository,
      UtilUseCase utilUseCase, UserInteractionsUseCase userInteractionsUseCase) {
    return Preconditions.checkNotNullFromProvides(PlayListUseCaseModule.INSTANCE.providePlayListUseCase(apaMetaDataRepository, utilUseCase, userInteractionsUseCase));
  }
}
