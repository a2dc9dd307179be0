/*
 * Builds SimplifiedGenreViewModel objects from five providers: a dispatcher, the genre use case,
 * the engagement use case, the image manager repository and the ads config use case. get resolves
 * each provider once per call and passes the values to newInstance, which calls the view model
 * constructor. No scope is declared and no state is kept beyond the providers, so each get returns
 * a new view model.
 */
package com.fenrofen.presentation.simplifiedgenre;

import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository;
import com.fenrofen.domain.simplifiedgenre.SimplifiedGenreUseCase;
import com.fenrofen.domain.usecase.common.ProgrammaticAdsConfigUseCase;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.fenrofen.di.common.IODispatcher")
@DaggerGenerated
public final class SimplifiedGenreViewModel_Factory implements Factory<SimplifiedGenreViewModel> {
  /**
   * The qualifier metadata records that an injected dependency is bound under the IODispatcher
   * qualifier. Holding a provider delays the lookup until get.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<SimplifiedGenreUseCase> simplifiedGenreUseCaseProvider;

  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  private final Provider<ImageManagerRepository> imageManagerRepoProvider;

  private final Provider<ProgrammaticAdsConfigUseCase> programmaticUseCaseProvider;

  /**
   * Stores the five providers without resolving them; a null one fails only when get calls it.
   */
  public SimplifiedGenreViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<SimplifiedGenreUseCase> simplifiedGenreUseCaseProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<ImageManagerRepository> imageManagerRepoProvider,
      Provider<ProgrammaticAdsConfigUseCase> programmaticUseCaseProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.simplifiedGenreUseCaseProvider = simplifiedGenreUseCaseProvider;
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
    this.imageManagerRepoProvider = imageManagerRepoProvider;
    this.programmaticUseCaseProvider = programmaticUseCaseProvider;
  }

  @Override
  public SimplifiedGenreViewModel get() {
    // Providers are called left to right in field order. If any throws, the rest are skipped and
    // no view model is created.
    return newInstance(dispatcherProvider.get(), simplifiedGenreUseCaseProvider.get(), firebaseEngagementUseCaseProvider.get(), imageManagerRepoProvider.get(), programmaticUseCaseProvider.get());
  }

  /**
   * Static builder with the constructor's exact parameter order. Distinct Provider type arguments
   * make a swapped argument a compile error.
   */
  public static SimplifiedGenreViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<SimplifiedGenreUseCase> simplifiedGenreUseCaseProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<ImageManagerRepository> imageManagerRepoProvider,
      Provider<ProgrammaticAdsConfigUseCase> programmaticUseCaseProvider) {
    return new SimplifiedGenreViewModel_Factory(dispatcherProvider, simplifiedGenreUseCaseProvider, firebaseEngagementUseCaseProvider, imageManagerRepoProvider, programmaticUseCaseProvider);
  }

  /**
   * Direct construction path from resolved dependencies, shared with get.
   */
  public static SimplifiedGenreViewModel newInstance(CoroutineDispatcher dispatcher,
      SimplifiedGenreUseCase simplifiedGenreUseCase,
      FirebaseEngagementUseCase firebaseEngagementUseCase,
      ImageManagerRepository imageManagerRepo, ProgrammaticAdsConfigUseCase programmaticUseCase) {
    return new SimplifiedGenreViewModel(dispatcher, simplifiedGenreUseCase, firebaseEngagementUseCase, imageManagerRepo, programmaticUseCase);
  }
}
