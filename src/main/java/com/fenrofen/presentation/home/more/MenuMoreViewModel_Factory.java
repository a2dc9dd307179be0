/*
 * Builds MenuMoreViewModel instances for Dagger. The graph passes three Providers to create() or
 * to the constructor, and both only store them. Each later get() call pulls one value from every
 * Provider and hands them to newInstance, which calls the ViewModel constructor. The three
 * Providers are the only state the class keeps, so one factory can serve any number of get()
 * calls.
 */
package com.fenrofen.presentation.home.more;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository;
import com.fenrofen.domain.usecase.common.ProgrammaticAdsConfigUseCase;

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
    "KotlinInternalInJava",
    "cast"
})
public final class MenuMoreViewModel_Factory implements Factory<MenuMoreViewModel> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<ProgrammaticAdsConfigUseCase> programmaticUseCaseProvider;

  private final Provider<ImageManagerRepository> imageManagerRepositoryProvider;

  public MenuMoreViewModel_Factory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<ProgrammaticAdsConfigUseCase> programmaticUseCaseProvider,
      Provider<ImageManagerRepository> imageManagerRepositoryProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.programmaticUseCaseProvider = programmaticUseCaseProvider;
    this.imageManagerRepositoryProvider = imageManagerRepositoryProvider;
  }

  // Each call builds a new MenuMoreViewModel. Whether the three dependencies are shared between
  // calls depends on how each Provider is bound, not on this class.
  @Override
  public MenuMoreViewModel get() {
    return newInstance(apaMetaDataRepositoryProvider.get(), programmaticUseCaseProvider.get(), imageManagerRepositoryProvider.get());
  }

  public static MenuMoreViewModel_Factory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<ProgrammaticAdsConfigUseCase> programmaticUseCaseProvider,
      Provider<ImageManagerRepository> imageManagerRepositoryProvider) {
    return new MenuMoreViewModel_Factory(apaMetaDataRepositoryProvider, programmaticUseCaseProvider, imageManagerRepositoryProvider);
  }

  // The arguments reach MenuMoreViewModel's constructor by position, so their order here must
  // match that constructor's parameter list.
  public static MenuMoreViewModel newInstance(ApaMetaDataRepository apaMetaDataRepository,
      ProgrammaticAdsConfigUseCase programmaticUseCase, ImageManagerRepository ImageManagerRepository) {
    return new MenuMoreViewModel(apaMetaDataRepository, programmaticUseCase, ImageManagerRepository);
  }
}
