/*
 * Supplies a FacebookRepository by passing the Facebook login task, LoginManager, CallbackManager,
 * RequestMusicManager and LoginDataRepository to FacebookModule. The five providers are stored at
 * construction and resolved only when get() runs, in parameter order. The static method then
 * forwards the values to the module object and rejects a null result.
 */
package com.fenrofen.di.use_cases;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.LoginByFacebookTask;
import com.alrarix.repository.LoginDataRepository;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.fenrofen.data.repository.onboarding.FacebookRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class FacebookModule_ProvideFacebookRepositoryFactory implements Factory<FacebookRepository> {
  /**
   * Each field is a handle, not a value; nothing is fetched from these providers until get() is
   * called, so building the factory creates none of the five dependencies.
   */
  private final Provider<LoginByFacebookTask> loginTaskProvider;

  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<CallbackManager> callbackManagerProvider;

  private final Provider<RequestMusicManager> musicManagerProvider;

  private final Provider<LoginDataRepository> loginDataRepositoryProvider;

  public FacebookModule_ProvideFacebookRepositoryFactory(
      Provider<LoginByFacebookTask> loginTaskProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<CallbackManager> callbackManagerProvider,
      Provider<RequestMusicManager> musicManagerProvider,
      Provider<LoginDataRepository> loginDataRepositoryProvider) {
    this.loginTaskProvider = loginTaskProvider;
    this.loginManagerProvider = loginManagerProvider;
    this.callbackManagerProvider = callbackManagerProvider;
    this.musicManagerProvider = musicManagerProvider;
    this.loginDataRepositoryProvider = loginDataRepositoryProvider;
  }

  @Override
  public FacebookRepository get() {
    // Lookup order is login task, login manager, callback manager, music manager, then login data
    // repository, and an exception from one stops those after it. Every call repeats all five
    // lookups and the module call, since no result is stored.
    return provideFacebookRepository(loginTaskProvider.get(), loginManagerProvider.get(), callbackManagerProvider.get(), musicManagerProvider.get(), loginDataRepositoryProvider.get());
  }

  public static FacebookModule_ProvideFacebookRepositoryFactory create(
      Provider<LoginByFacebookTask> loginTaskProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<CallbackManager> callbackManagerProvider,
      Provider<RequestMusicManager> musicManagerProvider,
      Provider<LoginDataRepository> loginDataRepositoryProvider) {
    return new FacebookModule_ProvideFacebookRepositoryFactory(loginTaskProvider, loginManagerProvider, callbackManagerProvider, musicManagerProvider, loginDataRepositoryProvider);
  }

  public static FacebookRepository provideFacebookRepository(LoginByFacebookTask loginTask,
      LoginManager loginManager, CallbackManager callbackManager,
      RequestMusicManager musicManager, LoginDataRepository loginDataRepository) {
    // Callable directly with ready instances, bypassing the providers; a null from the module
    // raises NullPointerException instead of returning a null repository.
    return Preconditions.checkNotNullFromProvides(FacebookModule.INSTANCE.provideFacebookRepository(loginTask, loginManager, callbackManager, musicManager, loginDataRepository));
  }
}
