/*
 * Creates UserInteractionsUseCaseImpl objects from four providers: a user interactions repository,
 * an ApaMetaDataRepository, a LinkFireUseCase and a RequestMusicManager. The providers are kept in
 * final fields; get() resolves each once per call and passes the results through newInstance to
 * the use case constructor. No instance is stored, so repeated get() calls build separate use case
 * objects, even though the dependencies they receive may be shared if their own providers return
 * the same object.
 */
package com.fenrofen.domain.usecase.userinteractions;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.repository.interfaces.UserInteractionsRepository;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.usecase.common.LinkFireUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@ScopeMetadata
@QualifierMetadata
public final class UserInteractionsUseCaseImpl_Factory implements Factory<UserInteractionsUseCaseImpl> {
  private final Provider<UserInteractionsRepository> userInteractionsRepositoryProvider;

  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<LinkFireUseCase> linkFireUseCaseProvider;

  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  /**
   * The argument order here, in create and in newInstance is the same; since all four types
   * differ, a mismatch fails to compile rather than wiring the wrong dependency.
   */
  public UserInteractionsUseCaseImpl_Factory(
      Provider<UserInteractionsRepository> userInteractionsRepositoryProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<LinkFireUseCase> linkFireUseCaseProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    this.userInteractionsRepositoryProvider = userInteractionsRepositoryProvider;
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.linkFireUseCaseProvider = linkFireUseCaseProvider;
    this.requestMusicManagerProvider = requestMusicManagerProvider;
  }

  @Override
  public UserInteractionsUseCaseImpl get() {
    // Providers are queried left to right, so a failure while building the request music manager
    // happens only after the first three dependencies exist.
    return newInstance(userInteractionsRepositoryProvider.get(), apaMetaDataRepositoryProvider.get(), linkFireUseCaseProvider.get(), requestMusicManagerProvider.get());
  }

  public static UserInteractionsUseCaseImpl_Factory create(
      Provider<UserInteractionsRepository> userInteractionsRepositoryProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<LinkFireUseCase> linkFireUseCaseProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    return new UserInteractionsUseCaseImpl_Factory(userInteractionsRepositoryProvider, apaMetaDataRepositoryProvider, linkFireUseCaseProvider, requestMusicManagerProvider);
  }

  public static UserInteractionsUseCaseImpl newInstance(
      UserInteractionsRepository userInteractionsRepository,
      ApaMetaDataRepository apaMetaDataRepository, LinkFireUseCase linkFireUseCase,
      RequestMusicManager requestMusicManager) {
    return new UserInteractionsUseCaseImpl(userInteractionsRepository, apaMetaDataRepository, linkFireUseCase, requestMusicManager);
  }
}
