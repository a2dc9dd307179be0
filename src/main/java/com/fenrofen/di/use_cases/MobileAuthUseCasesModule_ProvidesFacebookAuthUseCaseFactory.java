/*
 * Supplies a FacebookAuthUseCase to MobileAuthUseCasesModule's provider method. Its inputs are an
 * ApaMetaDataRepository, a FacebookRepository, a NavigationOnBoardingUseCase and two engagement
 * use cases. The providers are stored at construction and resolved only inside get(), which feeds
 * the values to the static method. That method forwards them to the module object and rejects a
 * null result.
 */
package com.fenrofen.di.use_cases;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.data.repository.onboarding.FacebookRepository;
import com.fenrofen.domain.mobile.FacebookAuthUseCase;
import com.fenrofen.domain.usecase.common.NavigationOnBoardingUseCase;
import com.fenrofen.domain.usecase.common.analytics.EngagementUseCase;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class MobileAuthUseCasesModule_ProvidesFacebookAuthUseCaseFactory implements Factory<FacebookAuthUseCase> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  /**
   * Looked up only in get(), so building this factory does not yet obtain a FacebookRepository.
   */
  private final Provider<FacebookRepository> facebookRepositoryProvider;

  private final Provider<NavigationOnBoardingUseCase> navigationOnBoardingUseCaseProvider;

  /**
   * A FirebaseEngagementUseCase and an EngagementUseCase are both required; they arrive through
   * separate providers and reach the module as separate arguments.
   */
  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  private final Provider<EngagementUseCase> engagementUseCaseProvider;

  public MobileAuthUseCasesModule_ProvidesFacebookAuthUseCaseFactory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<FacebookRepository> facebookRepositoryProvider,
      Provider<NavigationOnBoardingUseCase> navigationOnBoardingUseCaseProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<EngagementUseCase> engagementUseCaseProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.facebookRepositoryProvider = facebookRepositoryProvider;
    this.navigationOnBoardingUseCaseProvider = navigationOnBoardingUseCaseProvider;
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
    this.engagementUseCaseProvider = engagementUseCaseProvider;
  }

  @Override
  public FacebookAuthUseCase get() {
    // Providers are queried left to right, so a failure in an earlier one, such as the
    // FacebookRepository lookup, leaves the later ones unqueried. No instance is remembered
    // between calls.
    return providesFacebookAuthUseCase(apaMetaDataRepositoryProvider.get(), facebookRepositoryProvider.get(), navigationOnBoardingUseCaseProvider.get(), firebaseEngagementUseCaseProvider.get(), engagementUseCaseProvider.get());
  }

  public static MobileAuthUseCasesModule_ProvidesFacebookAuthUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<FacebookRepository> facebookRepositoryProvider,
      Provider<NavigationOnBoardingUseCase> navigationOnBoardingUseCaseProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<EngagementUseCase> engagementUseCaseProvider) {
    return new MobileAuthUseCasesModule_ProvidesFacebookAuthUseCaseFactory(apaMetaDataRepositoryProvider, facebookRepositoryProvider, navigationOnBoardingUseCaseProvider, firebaseEngagementUseCaseProvider, engagementUseCaseProvider);
  }

  public static FacebookAuthUseCase providesFacebookAuthUseCase(
      ApaMetaDataRepository apaMetaDataRepository, FacebookRepository facebookRepository,
      NavigationOnBoardingUseCase navigationOnBoardingUseCase,
      FirebaseEngagementUseCase firebaseEngagementUseCase,
      EngagementUseCase engagementUseCase) {
    // A null from the module turns into a NullPointerException rather than a null use case.
    return Preconditions.checkNotNullFromProvides(MobileAuthUseCasesModule.INSTANCE.providesFacebookAuthUseCase(apaMetaDataRepository, facebookRepository, navigationOnBoardingUseCase, firebaseEngagementUseCase, engagementUseCase));
  }
}
