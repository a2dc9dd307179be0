/*
 * Hands out a ShowHeaderEnrichmentResultUseCase.Builder rather than a finished use case. It passes
 * the metadata repository, taken from its provider, to the module's
 * provideShowHeaderEnrichmentResultUseCase. get() resolves the repository on each call, and the
 * static provide method does the same for a caller holding a repository directly.
 */
package com.fenrofen.di.home.new_home.use_cases;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.usecase.home.new_home.alert.ShowHeaderEnrichmentResultUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class HomeAlertUseCaseModule_ProvideShowHeaderEnrichmentResultUseCaseFactory implements Factory<ShowHeaderEnrichmentResultUseCase.Builder> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  public HomeAlertUseCaseModule_ProvideShowHeaderEnrichmentResultUseCaseFactory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
  }

  @Override
  public ShowHeaderEnrichmentResultUseCase.Builder get() {
    // The value returned is the Builder type itself; nothing in this class calls a build step on
    // it.
    return provideShowHeaderEnrichmentResultUseCase(apaMetaDataRepositoryProvider.get());
  }

  public static HomeAlertUseCaseModule_ProvideShowHeaderEnrichmentResultUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    return new HomeAlertUseCaseModule_ProvideShowHeaderEnrichmentResultUseCaseFactory(apaMetaDataRepositoryProvider);
  }

  public static ShowHeaderEnrichmentResultUseCase.Builder provideShowHeaderEnrichmentResultUseCase(
      ApaMetaDataRepository apaMetaDataRepository) {
    // The module's result goes through the not-null check, so a null builder fails here with
    // NullPointerException instead of at the caller.
    return Preconditions.checkNotNullFromProvides(HomeAlertUseCaseModule.INSTANCE.provideShowHeaderEnrichmentResultUseCase(apaMetaDataRepository));
  }
}
