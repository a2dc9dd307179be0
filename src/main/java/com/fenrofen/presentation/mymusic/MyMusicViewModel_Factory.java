/*
 * Builds MyMusicViewModel objects for Dagger from five dependency providers. The constructor and
 * create() only store the providers and resolve nothing. get() pulls one value from each provider
 * and passes them to newInstance, which calls the view model constructor. Each get() returns a new
 * view model; whether its dependencies are shared or fresh depends on how their own providers are
 * bound.
 */
package com.fenrofen.presentation.mymusic;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository;
import com.fenrofen.domain.usecase.common.OfflineUseCaseImpl;
import com.fenrofen.domain.usecase.common.ProgrammaticAdsConfigUseCase;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MyMusicViewModel_Factory implements Factory<MyMusicViewModel> {
  /**
   * Providers are held instead of values, so each dependency is looked up only when get() runs,
   * not when the factory is created.
   */
  private final Provider<OfflineUseCaseImpl> offlineUseCaseProvider;

  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  private final Provider<ProgrammaticAdsConfigUseCase> programmaticUseCaseProvider;

  private final Provider<ImageManagerRepository> imageManagerRepoProvider;

  public MyMusicViewModel_Factory(Provider<OfflineUseCaseImpl> offlineUseCaseProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<ProgrammaticAdsConfigUseCase> programmaticUseCaseProvider,
      Provider<ImageManagerRepository> imageManagerRepoProvider) {
    this.offlineUseCaseProvider = offlineUseCaseProvider;
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
    this.programmaticUseCaseProvider = programmaticUseCaseProvider;
    this.imageManagerRepoProvider = imageManagerRepoProvider;
  }

  @Override
  public MyMusicViewModel get() {
    // Java evaluates arguments left to right, so the providers are queried in this order. If one
    // throws, the later ones are not called and no view model is built.
    return newInstance(offlineUseCaseProvider.get(), apaMetaDataRepositoryProvider.get(), firebaseEngagementUseCaseProvider.get(), programmaticUseCaseProvider.get(), imageManagerRepoProvider.get());
  }

  /**
   * Same effect as the constructor: it wraps the five providers without calling any of them.
   */
  public static MyMusicViewModel_Factory create(Provider<OfflineUseCaseImpl> offlineUseCaseProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<ProgrammaticAdsConfigUseCase> programmaticUseCaseProvider,
      Provider<ImageManagerRepository> imageManagerRepoProvider) {
    return new MyMusicViewModel_Factory(offlineUseCaseProvider, apaMetaDataRepositoryProvider, firebaseEngagementUseCaseProvider, programmaticUseCaseProvider, imageManagerRepoProvider);
  }

  /**
   * Builds from values that are already resolved, bypassing the providers. The parameter order
   * mirrors the MyMusicViewModel constructor, so any change to that constructor must be made here
   * too.
   */
  public static MyMusicViewModel newInstance(OfflineUseCaseImpl offlineUseCase,
      ApaMetaDataRepository apaMetaDataRepository,
      FirebaseEngagementUseCase firebaseEngagementUseCase,
      ProgrammaticAdsConfigUseCase programmaticAdsConfigUseCase,
      ImageManagerRepository imageManagerRepository) {
    return new MyMusicViewModel(offlineUseCase, apaMetaDataRepository, firebaseEngagementUseCase, programmaticAdsConfigUseCase, imageManagerRepository);
  }
}
