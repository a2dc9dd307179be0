/*
 * Produces NewPasswordButtonClickUseCaseImpl objects wired to six collaborators: the
 * ApaMetaDataRepository, a temporary-password change task, a profile-detail task, the login data
 * repository, an onboarding navigation use case and a RequestMusicManager. The factory stores only
 * providers, so no collaborator is fetched when the factory is built. All six are fetched each
 * time get() runs, and the result is always a newly constructed use case. create() and the public
 * constructor are two equivalent ways to make the factory.
 */
package com.fenrofen.domain.usecase.new_password;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.ChangeTemporaryPasswordTask;
import com.alrarix.managers.request.tasks.ProfileDetailTask;
import com.alrarix.repository.LoginDataRepository;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.usecase.common.NavigationOnBoardingUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class NewPasswordButtonClickUseCaseImpl_Factory implements Factory<NewPasswordButtonClickUseCaseImpl> {
  /**
   * The ApaMetaDataRepository source, which becomes the first constructor argument of the use
   * case.
   */
  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  private final Provider<ChangeTemporaryPasswordTask> changeTemporaryPasswordTaskProvider;

  private final Provider<ProfileDetailTask> profileDetailTaskProvider;

  private final Provider<LoginDataRepository> loginDataRepositoryProvider;

  private final Provider<NavigationOnBoardingUseCase> navigationOnBoardingUseCaseProvider;

  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  /**
   * Only stores the providers; asking them for values is deferred to this factory's own get().
   */
  public NewPasswordButtonClickUseCaseImpl_Factory(
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<ChangeTemporaryPasswordTask> changeTemporaryPasswordTaskProvider,
      Provider<ProfileDetailTask> profileDetailTaskProvider,
      Provider<LoginDataRepository> loginDataRepositoryProvider,
      Provider<NavigationOnBoardingUseCase> navigationOnBoardingUseCaseProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    this.apaRepositoryProvider = apaRepositoryProvider;
    this.changeTemporaryPasswordTaskProvider = changeTemporaryPasswordTaskProvider;
    this.profileDetailTaskProvider = profileDetailTaskProvider;
    this.loginDataRepositoryProvider = loginDataRepositoryProvider;
    this.navigationOnBoardingUseCaseProvider = navigationOnBoardingUseCaseProvider;
    this.requestMusicManagerProvider = requestMusicManagerProvider;
  }

  @Override
  public NewPasswordButtonClickUseCaseImpl get() {
    // Resolution order is fixed: the repository, both tasks, the login repository, navigation and
    // finally the request manager. An exception from any provider stops the call before later
    // providers are touched and before the constructor runs.
    return newInstance(apaRepositoryProvider.get(), changeTemporaryPasswordTaskProvider.get(), profileDetailTaskProvider.get(), loginDataRepositoryProvider.get(), navigationOnBoardingUseCaseProvider.get(), requestMusicManagerProvider.get());
  }

  public static NewPasswordButtonClickUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<ChangeTemporaryPasswordTask> changeTemporaryPasswordTaskProvider,
      Provider<ProfileDetailTask> profileDetailTaskProvider,
      Provider<LoginDataRepository> loginDataRepositoryProvider,
      Provider<NavigationOnBoardingUseCase> navigationOnBoardingUseCaseProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    return new NewPasswordButtonClickUseCaseImpl_Factory(apaRepositoryProvider, changeTemporaryPasswordTaskProvider, profileDetailTaskProvider, loginDataRepositoryProvider, navigationOnBoardingUseCaseProvider, requestMusicManagerProvider);
  }

  /**
   * Direct-construction path that takes the six values in the same order get() resolves them. A
   * change to the use case's constructor signature means updating this method, get(), create() and
   * the fields together.
   */
  public static NewPasswordButtonClickUseCaseImpl newInstance(
      ApaMetaDataRepository apaRepository,
      ChangeTemporaryPasswordTask changeTemporaryPasswordTask,
      ProfileDetailTask profileDetailTask, LoginDataRepository loginDataRepository,
      NavigationOnBoardingUseCase navigationOnBoardingUseCase,
      RequestMusicManager requestMusicManager) {
    return new NewPasswordButtonClickUseCaseImpl(apaRepository, changeTemporaryPasswordTask, profileDetailTask, loginDataRepository, navigationOnBoardingUseCase, requestMusicManager);
  }
}
