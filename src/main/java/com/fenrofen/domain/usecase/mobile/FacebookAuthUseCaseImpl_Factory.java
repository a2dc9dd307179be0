/*
 * Dagger factory that assembles FacebookAuthUseCaseImpl from five collaborators: the
 * ApaMetaDataRepository, the FacebookRepository, the NavigationOnBoardingUseCase and two analytics
 * use cases. The constructor keeps one provider per collaborator. get() resolves all five in
 * constructor order and passes them to newInstance(), which calls the FacebookAuthUseCaseImpl
 * constructor. create() is the static entry point that builds the factory from the same five
 * providers.
 */
package com.fenrofen.domain.usecase.mobile;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.data.repository.onboarding.FacebookRepository;
import com.fenrofen.domain.usecase.common.NavigationOnBoardingUseCase;
import com.fenrofen.domain.usecase.common.analytics.EngagementUseCase;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;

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
public final class FacebookAuthUseCaseImpl_Factory implements Factory<FacebookAuthUseCaseImpl> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<FacebookRepository> facebookRepositoryProvider;

  private final Provider<NavigationOnBoardingUseCase> navigationOnBoardingUseCaseProvider;

  // Holds a FirebaseEngagementUseCase provider under a name that differs from the type. It is the
  // fourth argument, placed before engagementUseCaseProvider in every call.
  private final Provider<FirebaseEngagementUseCase> firebaseUseCaseProvider;

  private final Provider<EngagementUseCase> engagementUseCaseProvider;

  public FacebookAuthUseCaseImpl_Factory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<FacebookRepository> facebookRepositoryProvider,
      Provider<NavigationOnBoardingUseCase> navigationOnBoardingUseCaseProvider,
      Provider<FirebaseEngagementUseCase> firebaseUseCaseProvider,
      Provider<EngagementUseCase> engagementUseCaseProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.facebookRepositoryProvider = facebookRepositoryProvider;
    this.navigationOnBoardingUseCaseProvider = navigationOnBoardingUseCaseProvider;
    this.firebaseUseCaseProvider = firebaseUseCaseProvider;
    this.engagementUseCaseProvider = engagementUseCaseProvider;
  }

  @Override
  public FacebookAuthUseCaseImpl get() {
    // The five provider get() calls run left to right; if one throws, the ones after it are not
    // called and no use case is built.
    return newInstance(apaMetaDataRepositoryProvider.get(), facebookRepositoryProvider.get(), navigationOnBoardingUseCaseProvider.get(), firebaseUseCaseProvider.get(), engagementUseCaseProvider.get());
  }

  public static FacebookAuthUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<FacebookRepository> facebookRepositoryProvider,
      Provider<NavigationOnBoardingUseCase> navigationOnBoardingUseCaseProvider,
      Provider<FirebaseEngagementUseCase> firebaseUseCaseProvider,
      Provider<EngagementUseCase> engagementUseCaseProvider) {
    return new FacebookAuthUseCaseImpl_Factory(apaMetaDataRepositoryProvider, facebookRepositoryProvider, navigationOnBoardingUseCaseProvider, firebaseUseCaseProvider, engagementUseCaseProvider);
  }

  // Parameter order must stay aligned with the FacebookAuthUseCaseImpl constructor and with get();
  // firebaseUseCase comes before engagementUseCase.
  public static FacebookAuthUseCaseImpl newInstance(
      ApaMetaDataRepository apaMetaDataRepository, FacebookRepository facebookRepository,
      NavigationOnBoardingUseCase navigationOnBoardingUseCase,
      FirebaseEngagementUseCase firebaseUseCase, EngagementUseCase engagementUseCase) {
    return new FacebookAuthUseCaseImpl(apaMetaDataRepository, facebookRepository, navigationOnBoardingUseCase, firebaseUseCase, engagementUseCase);
  }
}
