/*
 * Creates CountryUseCase objects by resolving a CountryRepository and an ApaMetaDataRepository
 * from stored providers and passing both to CountryModule.INSTANCE. Nothing is resolved when the
 * factory is constructed. Each get() call pulls both dependencies again and builds a new use case,
 * because the class keeps only the providers. The repository taken here is the type that
 * CountryModule_ProvideRepositoryFactory returns.
 */
package com.fenrofen.di.onboarding.countries;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.repository.onboarding.countries.CountryRepository;
import com.fenrofen.domain.usecase.onboarding.countries.CountryUseCase;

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
public final class CountryModule_ProvideUseCaseFactory implements Factory<CountryUseCase> {
  // Read only inside get(), so the repository is built no earlier than the first use-case request.
  private final Provider<CountryRepository> repositoryProvider;

  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  public CountryModule_ProvideUseCaseFactory(Provider<CountryRepository> repositoryProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
  }

  @Override
  public CountryUseCase get() {
    // The country repository is resolved before the metadata repository, in the order
    // provideUseCase declares them.
    return provideUseCase(repositoryProvider.get(), apaMetaDataRepositoryProvider.get());
  }

  public static CountryModule_ProvideUseCaseFactory create(
      Provider<CountryRepository> repositoryProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    return new CountryModule_ProvideUseCaseFactory(repositoryProvider, apaMetaDataRepositoryProvider);
  }

  // Static so a caller holding both repositories can skip the providers. checkNotNullFromProvides
  // throws NullPointerException if the module returns null.
  public static CountryUseCase provideUseCase(CountryRepository repository,
      ApaMetaDataRepository apaMetaDataRepository) {
    return Preconditions.checkNotNullFromProvides(CountryModule.INSTANCE.provideUseCase(repository, apaMetaDataRepository));
  }
}
