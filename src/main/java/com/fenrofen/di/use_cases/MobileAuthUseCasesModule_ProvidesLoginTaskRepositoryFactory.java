/*
 * Supplies a LoginTaskMsisdnRepository that MobileAuthUseCasesModule builds from a
 * LoginByMSISDNTask and a RequestMusicManager. Both providers are stored at construction and
 * resolved in get(), task first. The static method then forwards the values and checks the result
 * for null.
 */
package com.fenrofen.di.use_cases;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.LoginByMSISDNTask;
import com.fenrofen.data.tasks.LoginTaskMsisdnRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class MobileAuthUseCasesModule_ProvidesLoginTaskRepositoryFactory implements Factory<LoginTaskMsisdnRepository> {
  /**
   * The task and the manager are fetched on each get() call, not at construction.
   */
  private final Provider<LoginByMSISDNTask> loginTaskProvider;

  private final Provider<RequestMusicManager> musicManagerProvider;

  public MobileAuthUseCasesModule_ProvidesLoginTaskRepositoryFactory(
      Provider<LoginByMSISDNTask> loginTaskProvider,
      Provider<RequestMusicManager> musicManagerProvider) {
    this.loginTaskProvider = loginTaskProvider;
    this.musicManagerProvider = musicManagerProvider;
  }

  @Override
  public LoginTaskMsisdnRepository get() {
    // Nothing is cached, so each call asks the module for a repository again.
    return providesLoginTaskRepository(loginTaskProvider.get(), musicManagerProvider.get());
  }

  public static MobileAuthUseCasesModule_ProvidesLoginTaskRepositoryFactory create(
      Provider<LoginByMSISDNTask> loginTaskProvider,
      Provider<RequestMusicManager> musicManagerProvider) {
    return new MobileAuthUseCasesModule_ProvidesLoginTaskRepositoryFactory(loginTaskProvider, musicManagerProvider);
  }

  public static LoginTaskMsisdnRepository providesLoginTaskRepository(LoginByMSISDNTask loginTask,
      RequestMusicManager musicManager) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(MobileAuthUseCasesModule.INSTANCE.providesLoginTaskRepository(loginTask, musicManager));
  }
}
