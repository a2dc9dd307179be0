/*
 * Builds FacebookRepositoryImpl objects for Dagger from five providers: a login task, the Facebook
 * SDK LoginManager and CallbackManager, a request manager and a login data repository. The
 * constructor stores the providers. get() resolves each one once per call and hands the results to
 * newInstance, which calls the repository constructor. create and newInstance give static routes
 * into the same two steps.
 */
package com.fenrofen.data.repository.onboarding;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.LoginByFacebookTask;
import com.alrarix.repository.LoginDataRepository;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * No scope or qualifier is recorded for this binding in its metadata annotations.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FacebookRepositoryImpl_Factory implements Factory<FacebookRepositoryImpl> {
  // Named loginTaskProvider, it supplies the LoginByFacebookTask that becomes the first
  // constructor argument.
  private final Provider<LoginByFacebookTask> loginTaskProvider;

  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<CallbackManager> callbackManagerProvider;

  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  private final Provider<LoginDataRepository> loginDataRepositoryProvider;

  public FacebookRepositoryImpl_Factory(Provider<LoginByFacebookTask> loginTaskProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<CallbackManager> callbackManagerProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<LoginDataRepository> loginDataRepositoryProvider) {
    this.loginTaskProvider = loginTaskProvider;
    this.loginManagerProvider = loginManagerProvider;
    this.callbackManagerProvider = callbackManagerProvider;
    this.requestMusicManagerProvider = requestMusicManagerProvider;
    this.loginDataRepositoryProvider = loginDataRepositoryProvider;
  }

  // Providers are read in field order, so the login task is obtained before either SDK manager is
  // fetched. Each call returns a new repository.
  @Override
  public FacebookRepositoryImpl get() {
    return newInstance(loginTaskProvider.get(), loginManagerProvider.get(), callbackManagerProvider.get(), requestMusicManagerProvider.get(), loginDataRepositoryProvider.get());
  }

  // Same as the constructor; the five providers must be passed in this exact order.
  public static FacebookRepositoryImpl_Factory create(
      Provider<LoginByFacebookTask> loginTaskProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<CallbackManager> callbackManagerProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<LoginDataRepository> loginDataRepositoryProvider) {
    return new FacebookRepositoryImpl_Factory(loginTaskProvider, loginManagerProvider, callbackManagerProvider, requestMusicManagerProvider, loginDataRepositoryProvider);
  }

  // Direct construction path for code that already holds the five dependencies, bypassing the
  // providers.
  public static FacebookRepositoryImpl newInstance(LoginByFacebookTask loginTask,
      LoginManager loginManager, CallbackManager callbackManager,
      RequestMusicManager requestMusicManager, LoginDataRepository loginDataRepository) {
    return new FacebookRepositoryImpl(loginTask, loginManager, callbackManager, requestMusicManager, loginDataRepository);
  }
}
