/*
 * Assembles a NewPasswordButtonClickUseCase from six dependencies: the metadata repository, the
 * change-temporary-password and profile-detail request tasks, the login data repository, the
 * onboarding navigation use case and the RequestMusicManager. The constructor stores six
 * providers. get resolves each of them and passes the instances to
 * NewPasswordUseCasesModule.INSTANCE. The result is null-checked before it is returned.
 */
package com.fenrofen.di.use_cases;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.ChangeTemporaryPasswordTask;
import com.alrarix.managers.request.tasks.ProfileDetailTask;
import com.alrarix.repository.LoginDataRepository;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.new_password.NewPasswordButtonClickUseCase;
import com.fenrofen.domain.usecase.common.NavigationOnBoardingUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class NewPasswordUseCasesModule_ProvideNewPasswordButtonClickUseCaseFactory implements Factory<NewPasswordButtonClickUseCase> {
  /**
   * Each field is a provider, not an instance, so nothing is resolved when this factory is built;
   * dependencies are fetched only when get() runs.
   */
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<ChangeTemporaryPasswordTask> changeTemporaryPasswordTaskProvider;

  private final Provider<ProfileDetailTask> profileDetailTaskProvider;

  private final Provider<LoginDataRepository> loginDataRepositoryProvider;

  private final Provider<NavigationOnBoardingUseCase> navigationOnBoardingUseCaseProvider;

  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  /**
   * The constructor and create take the providers in the same order as the module method's
   * parameters, and get relies on that order when it forwards the resolved values.
   */
  public NewPasswordUseCasesModule_ProvideNewPasswordButtonClickUseCaseFactory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<ChangeTemporaryPasswordTask> changeTemporaryPasswordTaskProvider,
      Provider<ProfileDetailTask> profileDetailTaskProvider,
      Provider<LoginDataRepository> loginDataRepositoryProvider,
      Provider<NavigationOnBoardingUseCase> navigationOnBoardingUseCaseProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.changeTemporaryPasswordTaskProvider = changeTemporaryPasswordTaskProvider;
    this.profileDetailTaskProvider = profileDetailTaskProvider;
    this.loginDataRepositoryProvider = loginDataRepositoryProvider;
    this.navigationOnBoardingUseCaseProvider = navigationOnBoardingUseCaseProvider;
    this.requestMusicManagerProvider = requestMusicManagerProvider;
  }

  @Override
  public NewPasswordButtonClickUseCase get() {
    // Six provider lookups happen per call, in argument order: repository, password task, profile
    // task, login data, navigation use case, request manager. If any provider throws, the module
    // method is never reached and no use case is returned.
    return provideNewPasswordButtonClickUseCase(apaMetaDataRepositoryProvider.get(), changeTemporaryPasswordTaskProvider.get(), profileDetailTaskProvider.get(), loginDataRepositoryProvider.get(), navigationOnBoardingUseCaseProvider.get(), requestMusicManagerProvider.get());
  }

  public static NewPasswordUseCasesModule_ProvideNewPasswordButtonClickUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<ChangeTemporaryPasswordTask> changeTemporaryPasswordTaskProvider,
      Provider<ProfileDetailTask> profileDetailTaskProvider,
      Provider<LoginDataRepository> loginDataRepositoryProvider,
      Provider<NavigationOnBoardingUseCase> navigationOnBoardingUseCaseProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    return new NewPasswordUseCasesModule_ProvideNewPasswordButtonClickUseCaseFactory(apaMetaDataRepositoryProvider, changeTemporaryPasswordTaskProvider, profileDetailTaskProvider, loginDataRepositoryProvider, navigationOnBoardingUseCaseProvider, requestMusicManagerProvider);
  }

  /**
   * Callers that already hold all six instances can use this static entry point and skip the
   * providers. It still runs the same null check as get().
   */
  public static NewPasswordButtonClickUseCase provideNewPasswordButtonClickUseCase(
      ApaMetaDataRepository apaMetaDataRepository,
      ChangeTemporaryPasswordTask changeTemporaryPasswordTask,
      ProfileDetailTask profileDetailTask, LoginDataRepository loginDataRepository,
      NavigationOnBoardingUseCase navigationOnBoardingUseCase,
      RequestMusicManager requestMusicManager) {
    return Preconditions.checkNotNullFromProvides(NewPasswordUseCasesModule.INSTANCE.provideNewPasswordButtonClickUseCase(apaMetaDataRepository, changeTemporaryPasswordTask, profileDetailTask, loginDataRepository, navigationOnBoardingUseCase, requestMusicManager));
  }
}
