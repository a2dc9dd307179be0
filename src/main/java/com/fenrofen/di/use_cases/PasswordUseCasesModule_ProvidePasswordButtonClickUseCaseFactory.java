/*
 * Assembles a PasswordButtonClickUseCase from nine dependencies: the metadata repository, the
 * email-login and register request tasks, on-disk persistent data, the login data repository,
 * onboarding navigation, two engagement use cases and the request manager. The constructor and
 * create store nine providers. get resolves all nine and forwards them in one call to
 * PasswordUseCasesModule.INSTANCE, and the result is null-checked. Both the login task and the
 * register task are resolved on every get() call.
 */
package com.fenrofen.di.use_cases;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.LoginByEmailGatewayTask;
import com.alrarix.managers.request.tasks.RegisterTask;
import com.alrarix.repository.LoginDataRepository;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.password.PasswordButtonClickUseCase;
import com.fenrofen.domain.usecase.common.NavigationOnBoardingUseCase;
import com.fenrofen.domain.usecase.common.analytics.EngagementUseCase;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;
import com.draralor.imk.disk.PersistentDataDiskUtility;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * This is scope metadata only. The factory creates a new use case on each get() and keeps none,
 * leaving any reuse at ViewModel level to the component that wraps it.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class PasswordUseCasesModule_ProvidePasswordButtonClickUseCaseFactory implements Factory<PasswordButtonClickUseCase> {
  /**
   * Some field names differ from their types: loginTaskProvider holds a LoginByEmailGatewayTask,
   * and persistentDataProvider holds a PersistentDataDiskUtility. The type, not the name, decides
   * what is injected.
   */
  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  private final Provider<LoginByEmailGatewayTask> loginTaskProvider;

  private final Provider<RegisterTask> registerTaskProvider;

  private final Provider<PersistentDataDiskUtility> persistentDataProvider;

  private final Provider<LoginDataRepository> loginDataRepositoryProvider;

  private final Provider<NavigationOnBoardingUseCase> navigationOnBoardingUseCaseProvider;

  /**
   * FirebaseEngagementUseCase and EngagementUseCase are distinct types, so each needs its own
   * provider and its own argument slot.
   */
  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  private final Provider<EngagementUseCase> engagementUseCaseProvider;

  /**
   * All nine provider types differ, so a provider passed in the wrong position fails to compile
   * rather than injecting the wrong object.
   */
  public PasswordUseCasesModule_ProvidePasswordButtonClickUseCaseFactory(
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<LoginByEmailGatewayTask> loginTaskProvider,
      Provider<RegisterTask> registerTaskProvider,
      Provider<PersistentDataDiskUtility> persistentDataProvider,
      Provider<LoginDataRepository> loginDataRepositoryProvider,
      Provider<NavigationOnBoardingUseCase> navigationOnBoardingUseCaseProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<EngagementUseCase> engagementUseCaseProvider) {
    this.apaRepositoryProvider = apaRepositoryProvider;
    this.loginTaskProvider = loginTaskProvider;
    this.registerTaskProvider = registerTaskProvider;
    this.persistentDataProvider = persistentDataProvider;
    this.loginDataRepositoryProvider = loginDataRepositoryProvider;
    this.navigationOnBoardingUseCaseProvider = navigationOnBoardingUseCaseProvider;
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
    this.requestMusicManagerProvider = requestMusicManagerProvider;
    this.engagementUseCaseProvider = engagementUseCaseProvider;
  }

  @Override
  public PasswordButtonClickUseCase get() {
    // Nine lookups run left to right on each call, from the repository to EngagementUseCase. A
    // failure in any lookup stops the chain, so later providers are not consulted and no use case
    // is built. For example, if the register task provider throws, the persistent data and the
    // five providers after it are never requested.
    return providePasswordButtonClickUseCase(apaRepositoryProvider.get(), loginTaskProvider.get(), registerTaskProvider.get(), persistentDataProvider.get(), loginDataRepositoryProvider.get(), navigationOnBoardingUseCaseProvider.get(), firebaseEngagementUseCaseProvider.get(), requestMusicManagerProvider.get(), engagementUseCaseProvider.get());
  }

  public static PasswordUseCasesModule_ProvidePasswordButtonClickUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<LoginByEmailGatewayTask> loginTaskProvider,
      Provider<RegisterTask> registerTaskProvider,
      Provider<PersistentDataDiskUtility> persistentDataProvider,
      Provider<LoginDataRepository> loginDataRepositoryProvider,
      Provider<NavigationOnBoardingUseCase> navigationOnBoardingUseCaseProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<EngagementUseCase> engagementUseCaseProvider) {
    return new PasswordUseCasesModule_ProvidePasswordButtonClickUseCaseFactory(apaRepositoryProvider, loginTaskProvider, registerTaskProvider, persistentDataProvider, loginDataRepositoryProvider, navigationOnBoardingUseCaseProvider, firebaseEngagementUseCaseProvider, requestMusicManagerProvider, engagementUseCaseProvider);
  }

  /**
   * This static path accepts instances that are already resolved and applies the same null check,
   * so a null returned by the module surfaces here as a NullPointerException.
   */
  public static PasswordButtonClickUseCase providePasswordButtonClickUseCase(
      ApaMetaDataRepository apaRepository, LoginByEmailGatewayTask loginTask,
      RegisterTask registerTask, PersistentDataDiskUtility persistentData,
      LoginDataRepository loginDataRepository,
      NavigationOnBoardingUseCase navigationOnBoardingUseCase,
      FirebaseEngagementUseCase firebaseEngagementUseCase, RequestMusicManager requestMusicManager,
      EngagementUseCase engagementUseCase) {
    return Preconditions.checkNotNullFromProvides(PasswordUseCasesModule.INSTANCE.providePasswordButtonClickUseCase(apaRepository, loginTask, registerTask, persistentData, loginDataRepository, navigationOnBoardingUseCase, firebaseEngagementUseCase, requestMusicManager, engagementUseCase));
  }
}
