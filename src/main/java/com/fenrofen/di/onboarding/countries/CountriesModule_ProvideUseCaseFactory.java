/*
 * Builds a CountriesUseCase for injection by resolving a CountriesRepository and an
 * ApaMetaDataRepository and passing both to CountriesModule.INSTANCE. The constructor and create()
 * only store the two providers, and get() resolves them on each call. Because no instance is kept,
 * each get() builds a new use case through the module method. The repository it takes is the type
 * that CountriesModule_ProvideRepositoryFactory yields.
 */
package com.fenrofen.di.onboarding.countries;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.repository.onboarding.countries.CountriesRepository;
import com.fenrofen.domain.usecase.onboarding.countries.CountriesUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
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
public final class CountriesModule_ProvideUseCaseFactory implements Factory<CountriesUseCase> {
  // Resolved only when get() runs, so any work needed to build the repository is deferred until a
  // use case is requested.
  private final Provider<CountriesRepository> repositoryProvider;

  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  public CountriesModule_ProvideUseCaseFactory(Provider<CountriesRepository> repositoryProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
  }

  @Override
  public CountriesUseCase get() {
    // The countries repository is fetched before the metadata repository, matching
    // provideUseCase's parameters.
    return provideUseCase(repositoryProvider.get(), apaMetaDataRepositoryProvider.get());
  }

  public static CountriesModule_ProvideUseCaseFactory create(
      Provider<CountriesRepository> repositoryProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    return new CountriesModule_ProvideUseCaseFactory(repositoryProvider, apaMetaDataRepositoryProvider);
  }

  // A null from CountriesModule.provideUseCase causes checkNotNullFromProvides to throw
  // NullPointerException.
  public static CountriesUseCase provideUseCase(CountriesRepository repository,
      ApaMetaDataRepository apaMetaDataRepository) {
    return Preconditions.checkNotNullFromProvides(CountriesModule.INSTANCE.provideUseCase(repository, apaMetaDataRepository));
  }
}
