/*
 * Assembles PasswordButtonClickUseCaseImpl from nine collaborators: a metadata repository, login
 * and register tasks, disk persistence, a login data repository, onboarding navigation, two
 * engagement use cases and a request manager. Dagger calls create() with nine Providers, and each
 * get() then resolves all nine and passes them in a fixed order to newInstance, which calls the
 * constructor. newInstance can also be called directly with objects that are already built,
 * bypassing the providers.
 */
package com.fenrofen.domain.usecase.password;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.LoginByEmailGatewayTask;
import com.alrarix.managers.request.tasks.RegisterTask;
import com.alrarix.repository.LoginDataRepository;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.usecase.common.NavigationOnBoardingUseCase;
import com.fenrofen.domain.usecase.common.analytics.EngagementUseCase;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;
import com.draralor.imk.disk.PersistentDataDiskUtility;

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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PasswordButtonClickUseCaseImpl_Factory implements Factory<PasswordButtonClickUseCaseImpl> {
  // Each field holds a Provider rather than an object, so nothing is fetched when the factory is
  // created; the providers are stored once and read again on every get().
  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  private final Provider<LoginByEmailGatewayTask> loginTaskProvider;

  private final Provider<RegisterTask> registerTaskProvider;

  private final Provider<PersistentDataDiskUtility> persistentDataProvider;

  private final Provider<LoginDataRepository> loginDataRepositoryProvider;

  private final Provider<NavigationOnBoardingUseCase> navigationOnBoardingUseCaseProvider;

  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  private final Provider<EngagementUseCase> engagementUseCaseProvider;

  // Stores the providers without calling them; create() forwards its arguments here by position,
  // so both parameter lists must keep the same order.
  public PasswordButtonClickUseCaseImpl_Factory(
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
  public PasswordButtonClickUseCaseImpl get() {
    // Calls each provider's get() from left to right in field order, so any provider that builds
    // its object or fails does so in that sequence. If one throws, the later providers are not
    // called and no use case is built. Otherwise a new PasswordButtonClickUseCaseImpl results on
    // every call.
    return newInstance(apaRepositoryProvider.get(), loginTaskProvider.get(), registerTaskProvider.get(), persistentDataProvider.get(), loginDataRepositoryProvider.get(), navigationOnBoardingUseCaseProvider.get(), firebaseEngagementUseCaseProvider.get(), requestMusicManagerProvider.get(), engagementUseCaseProvider.get());
  }

  // Only wraps the providers in a new factory and performs no lookups, so the wiring can be set up
  // before any dependency is built.
  public static PasswordButtonClickUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<LoginByEmailGatewayTask> loginTaskProvider,
      Provider<RegisterTask> registerTaskProvider,
      Provider<PersistentDataDiskUtility> persistentDataProvider,
      Provider<LoginDataRepository> loginDataRepositoryProvider,
      Provider<NavigationOnBoardingUseCase> navigationOnBoardingUseCaseProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<EngagementUseCase> engagementUseCaseProvider) {
    return new PasswordButtonClickUseCaseImpl_Factory(apaRepositoryProvider, loginTaskProvider, registerTaskProvider, persistentDataProvider, loginDataRepositoryProvider, navigationOnBoardingUseCaseProvider, firebaseEngagementUseCaseProvider, requestMusicManagerProvider, engagementUseCaseProvider);
  }

  // Passes the already resolved objects to the PasswordButtonClickUseCaseImpl constructor in the
  // positions they arrive, so reordering these parameters means reordering the constructor call
  // too.
  public static PasswordButtonClickUseCaseImpl newInstance(
      ApaMetaDataRepository apaRepository, LoginByEmailGatewayTask loginTask,
      RegisterTask registerTask, PersistentDataDiskUtility persistentData,
      LoginDataRepository loginDataRepository,
      NavigationOnBoardingUseCase navigationOnBoardingUseCase,
      FirebaseEngagementUseCase firebaseEngagementUseCase,
      RequestMusicManager requestMusicManager, EngagementUseCase engagementUseCase) {
    return new PasswordButtonClickUseCaseImpl(apaRepository, loginTask, registerTask, persistentData, loginDataRepository, navigationOnBoardingUseCase, firebaseEngagementUseCase, requestMusicManager, engagementUseCase);
  }
}
