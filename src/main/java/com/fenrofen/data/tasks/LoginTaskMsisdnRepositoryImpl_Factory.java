/*
 * Builds LoginTaskMsisdnRepositoryImpl objects for Dagger from a LoginByMSISDNTask provider and a
 * RequestMusicManager provider. get() resolves both on each call and passes them to newInstance,
 * so every call constructs a fresh repository. create() wraps the providers without resolving
 * them.
 */
package com.fenrofen.data.tasks;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.LoginByMSISDNTask;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Empty scope metadata marks the binding as unscoped, which is why get() does no caching of its
 * own.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LoginTaskMsisdnRepositoryImpl_Factory implements Factory<LoginTaskMsisdnRepositoryImpl> {
  private final Provider<LoginByMSISDNTask> loginTaskProvider;

  private final Provider<RequestMusicManager> musicManagerProvider;

  public LoginTaskMsisdnRepositoryImpl_Factory(Provider<LoginByMSISDNTask> loginTaskProvider,
      Provider<RequestMusicManager> musicManagerProvider) {
    this.loginTaskProvider = loginTaskProvider;
    this.musicManagerProvider = musicManagerProvider;
  }

  @Override
  public LoginTaskMsisdnRepositoryImpl get() {
    return newInstance(loginTaskProvider.get(), musicManagerProvider.get());
  }

  public static LoginTaskMsisdnRepositoryImpl_Factory create(
      Provider<LoginByMSISDNTask> loginTaskProvider,
      Provider<RequestMusicManager> musicManagerProvider) {
    return new LoginTaskMsisdnRepositoryImpl_Factory(loginTaskProvider, musicManagerProvider);
  }

  // This is a plain constructor call with no null check, unlike the module-provided bindings that
  // go through Preconditions.
  public static LoginTaskMsisdnRepositoryImpl newInstance(LoginByMSISDNTask loginTask,
      RequestMusicManager musicManager) {
    return new LoginTaskMsisdnRepositoryImpl(loginTask, musicManager);
  }
}
