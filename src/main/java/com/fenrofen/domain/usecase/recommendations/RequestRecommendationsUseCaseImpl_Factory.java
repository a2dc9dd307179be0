/*
 * Produces RequestRecommendationsUseCaseImpl objects for Dagger from providers of the metadata
 * repository, a profile onboarding post task and the music request manager. create or the
 * constructor only stores the providers. get resolves all three in that order and passes them to
 * newInstance, which calls the use case constructor. Because nothing is cached, every get builds a
 * new use case from the values the providers return at that time.
 */
package com.fenrofen.domain.usecase.recommendations;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.ProfileOnboardingPostTask;
import com.fenrofen.data.ApaMetaDataRepository;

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
public final class RequestRecommendationsUseCaseImpl_Factory implements Factory<RequestRecommendationsUseCaseImpl> {
  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  private final Provider<ProfileOnboardingPostTask> profileOnboardingPostTaskProvider;

  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  // Stores the providers without calling them, so creating the factory does not yet create any
  // dependency.
  public RequestRecommendationsUseCaseImpl_Factory(
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<ProfileOnboardingPostTask> profileOnboardingPostTaskProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    this.apaRepositoryProvider = apaRepositoryProvider;
    this.profileOnboardingPostTaskProvider = profileOnboardingPostTaskProvider;
    this.requestMusicManagerProvider = requestMusicManagerProvider;
  }

  @Override
  public RequestRecommendationsUseCaseImpl get() {
    // The arguments are evaluated left to right; a provider that throws stops the later ones, and
    // no instance is returned.
    return newInstance(apaRepositoryProvider.get(), profileOnboardingPostTaskProvider.get(), requestMusicManagerProvider.get());
  }

  // Static counterpart of the constructor; like it, this captures the three providers without
  // resolving any of them.
  public static RequestRecommendationsUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<ProfileOnboardingPostTask> profileOnboardingPostTaskProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    return new RequestRecommendationsUseCaseImpl_Factory(apaRepositoryProvider, profileOnboardingPostTaskProvider, requestMusicManagerProvider);
  }

  // Builds the use case from dependencies already in hand, skipping the providers.
  public static RequestRecommendationsUseCaseImpl newInstance(
      ApaMetaDataRepository apaRepository, ProfileOnboardingPostTask profileOnboardingPostTask,
      RequestMusicManager requestMusicManager) {
    return new RequestRecommendationsUseCaseImpl(apaRepository, profileOnboardingPostTask, requestMusicManager);
  }
}
