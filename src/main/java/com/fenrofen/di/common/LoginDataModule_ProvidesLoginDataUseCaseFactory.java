/*
 * Assembles a LoginDataUseCase from a LoginDataRepository and a RequestMusicManager by calling
 * LoginDataModule's shared INSTANCE. Both inputs come through providers, so whether each get()
 * sees a fresh or shared repository or manager depends on how those providers are bound, not on
 * this class. The static provider method forwards both inputs and null-checks the use case before
 * it is returned.
 */
package com.fenrofen.di.common;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.repository.LoginDataRepository;
import com.fenrofen.domain.usecase.logindata.LoginDataUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * No qualifiers on either input and no scope, so the factory stores nothing beyond its two
 * providers.
 */
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class LoginDataModule_ProvidesLoginDataUseCaseFactory implements Factory<LoginDataUseCase> {
  private final Provider<LoginDataRepository> loginDataRepositoryProvider;

  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  public LoginDataModule_ProvidesLoginDataUseCaseFactory(
      Provider<LoginDataRepository> loginDataRepositoryProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    this.loginDataRepositoryProvider = loginDataRepositoryProvider;
    this.requestMusicManagerProvider = requestMusicManagerProvider;
  }

  @Override
  public LoginDataUseCase get() {
    // Arguments evaluate left to right: the repository is resolved before the request manager, so
    // a failure while resolving the first means the second is never requested.
    return providesLoginDataUseCase(loginDataRepositoryProvider.get(), requestMusicManagerProvider.get());
  }

  public static LoginDataModule_ProvidesLoginDataUseCaseFactory create(
      Provider<LoginDataRepository> loginDataRepositoryProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    return new LoginDataModule_ProvidesLoginDataUseCaseFactory(loginDataRepositoryProvider, requestMusicManagerProvider);
  }

  public static LoginDataUseCase providesLoginDataUseCase(
      LoginDataRepository loginDataRepository, RequestMusicManager requestMusicManager) {
    return Preconditions.checkNotNullFromProvides(LoginDataModule.INSTANCE.providesLoginDataUseCase(loginDataRepository, requestMusicManager));
  }
}
