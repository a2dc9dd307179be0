/*
 * Builds a RequestRecommendationsUseCase from three collaborators: ApaMetaDataRepository, a
 * ProfileOnboardingPostTask and a RequestMusicManager. The providers are captured at construction
 * and resolved only in get(). get() forwards the resolved objects to
 * RecommendationsUseCaseModule.INSTANCE through the static provide method. Code that already holds
 * the three objects can call that method directly.
 */
package com.fenrofen.di.use_cases;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.ProfileOnboardingPostTask;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.recommendations.RequestRecommendationsUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class RecommendationsUseCaseModule_ProvideRequestRecommendationsUseCaseFactory implements Factory<RequestRecommendationsUseCase> {
  /**
   * Held as providers so the factory can be created before its dependencies exist; each get()
   * resolves all three again.
   */
  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  private final Provider<ProfileOnboardingPostTask> profileOnboardingPostTaskProvider;

  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  public RecommendationsUseCaseModule_ProvideRequestRecommendationsUseCaseFactory(
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<ProfileOnboardingPostTask> profileOnboardingPostTaskProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    this.apaRepositoryProvider = apaRepositoryProvider;
    this.profileOnboardingPostTaskProvider = profileOnboardingPostTaskProvider;
    this.requestMusicManagerProvider = requestMusicManagerProvider;
  }

  @Override
  public RequestRecommendationsUseCase get() {
    // Resolution order is repository, then onboarding task, then music manager, following Java's
    // left-to-right argument evaluation. An exception from one provider leaves the later ones
    // uncalled.
    return provideRequestRecommendationsUseCase(apaRepositoryProvider.get(), profileOnboardingPostTaskProvider.get(), requestMusicManagerProvider.get());
  }

  public static RecommendationsUseCaseModule_ProvideRequestRecommendationsUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<ProfileOnboardingPostTask> profileOnboardingPostTaskProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    // No null checks are made on the providers, so a missing one surfaces as a
    // NullPointerException only when get() runs.
    return new RecommendationsUseCaseModule_ProvideRequestRecommendationsUseCaseFactory(apaRepositoryProvider, profileOnboardingPostTaskProvider, requestMusicManagerProvider);
  }

  public static RequestRecommendationsUseCase provideRequestRecommendationsUseCase(
      ApaMetaDataRepository apaRepository, ProfileOnboardingPostTask profileOnboardingPostTask,
      RequestMusicManager requestMusicManager) {
    // The module's result must be non-null; a null triggers a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(RecommendationsUseCaseModule.INSTANCE.provideRequestRecommendationsUseCase(apaRepository, profileOnboardingPostTask, requestMusicManager));
  }
}
