/*
 * Supplies UserInteractionsUseCase instances to a Dagger graph by adapting the static
 * UserInteractionsModule.INSTANCE provides method to the Factory interface. The four dependency
 * providers are stored at construction. Each get() pulls one value from each provider and passes
 * them to the static method, which rejects a null result from the module.
 */
package com.fenrofen.di.home.new_home;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.repository.interfaces.UserInteractionsRepository;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.usecase.common.LinkFireUseCase;
import com.fenrofen.domain.usecase.userinteractions.UserInteractionsUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The empty ScopeMetadata and QualifierMetadata record that this binding has no scope and that
 * none of its four dependencies carries a qualifier, so plain bindings of each type satisfy it.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UserInteractionsModule_ProvideUserInteractionsUseCaseFactory implements Factory<UserInteractionsUseCase> {
  private final Provider<UserInteractionsRepository> userInteractionsRepositoryProvider;

  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<LinkFireUseCase> linkFireUseCaseProvider;

  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  public UserInteractionsModule_ProvideUserInteractionsUseCaseFactory(
      Provider<UserInteractionsRepository> userInteractionsRepositoryProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<LinkFireUseCase> linkFireUseCaseProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    this.userInteractionsRepositoryProvider = userInteractionsRepositoryProvider;
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.linkFireUseCaseProvider = linkFireUseCaseProvider;
    this.requestMusicManagerProvider = requestMusicManagerProvider;
  }

  // Each call resolves all four providers again, left to right in argument order, and calls the
  // module again. This class caches nothing, so repeated calls yield whatever the module returns
  // each time.
  @Override
  public UserInteractionsUseCase get() {
    return provideUserInteractionsUseCase(userInteractionsRepositoryProvider.get(), apaMetaDataRepositoryProvider.get(), linkFireUseCaseProvider.get(), requestMusicManagerProvider.get());
  }

  // The providers are only stored here, not resolved, so no dependency is created until get()
  // runs.
  public static UserInteractionsModule_ProvideUserInteractionsUseCaseFactory create(
      Provider<UserInteractionsRepository> userInteractionsRepositoryProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<LinkFireUseCase> linkFireUseCaseProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    return new UserInteractionsModule_ProvideUserInteractionsUseCaseFactory(userInteractionsRepositoryProvider, apaMetaDataRepositoryProvider, linkFireUseCaseProvider, requestMusicManagerProvider);
  }

  // Usable without any Provider when the caller already holds the four values.
  // checkNotNullFromProvides throws NullPointerException if the module returns null, so a null
  // never reaches an injection site.
  public static UserInteractionsUseCase provideUserInteractionsUseCase(
      UserInteractionsRepository userInteractionsRepository,
      ApaMetaDataRepository apaMetaDataRepository, LinkFireUseCase linkFireUseCase,
      RequestMusicManager requestMusicManager) {
    return Preconditions.checkNotNullFromProvides(UserInteractionsModule.INSTANCE.provideUserInteractionsUseCase(userInteractionsRepository, apaMetaDataRepository, linkFireUseCase, requestMusicManager));
  }
}
