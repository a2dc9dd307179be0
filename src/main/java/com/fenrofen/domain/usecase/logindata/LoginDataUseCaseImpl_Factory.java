/*
 * Dagger factory that creates LoginDataUseCaseImpl from a LoginDataRepository and a
 * RequestMusicManager. create() and the constructor only keep the two providers, and get()
 * resolves them, repository first. newInstance() performs the actual construction and also serves
 * callers that hold ready instances.
 */
package com.fenrofen.domain.usecase.logindata;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.repository.LoginDataRepository;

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
public final class LoginDataUseCaseImpl_Factory implements Factory<LoginDataUseCaseImpl> {
  private final Provider<LoginDataRepository> loginDataRepositoryProvider;

  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  public LoginDataUseCaseImpl_Factory(
      Provider<LoginDataRepository> loginDataRepositoryProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    this.loginDataRepositoryProvider = loginDataRepositoryProvider;
    this.requestMusicManagerProvider = requestMusicManagerProvider;
  }

  @Override
  public LoginDataUseCaseImpl get() {
    // Nothing is cached here: two get() calls give two LoginDataUseCaseImpl objects, which may
    // still share the same repository or manager if those providers are scoped.
    return newInstance(loginDataRepositoryProvider.get(), requestMusicManagerProvider.get());
  }

  public static LoginDataUseCaseImpl_Factory create(
      Provider<LoginDataRepository> loginDataRepositoryProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    return new LoginDataUseCaseImpl_Factory(loginDataRepositoryProvider, requestMusicManagerProvider);
  }

  // Static, so it needs no factory object.
  public static LoginDataUseCaseImpl newInstance(LoginDataRepository loginDataRepository,
      RequestMusicManager requestMusicManager) {
    return new LoginDataUseCaseImpl(loginDataRepository, requestMusicManager);
  }
}
