/*
 * Builds CountriesUseCaseImpl objects for Dagger from two Providers, one for the countries
 * repository and one for the metadata repository. create() and the public constructor only store
 * the providers, so no repository is requested until get() runs. get() then takes one value from
 * each provider and hands both to newInstance(), the one place the use case constructor is called.
 */
package com.fenrofen.domain.usecase.onboarding.countries;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.repository.onboarding.countries.CountriesRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CountriesUseCaseImpl_Factory implements Factory<CountriesUseCaseImpl> {
  private final Provider<CountriesRepository> countriesRepositoryProvider;

  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  public CountriesUseCaseImpl_Factory(
      Provider<CountriesRepository> countriesRepositoryProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    this.countriesRepositoryProvider = countriesRepositoryProvider;
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
  }

  @Override
  public CountriesUseCaseImpl get() {
    // Java evaluates arguments left to right, so the countries repository is obtained before the
    // metadata repository, and each call builds a new use case object.
    return newInstance(countriesRepositoryProvider.get(), apaMetaDataRepositoryProvider.get());
  }

  public static CountriesUseCaseImpl_Factory create(
      Provider<CountriesRepository> countriesRepositoryProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    return new CountriesUseCaseImpl_Factory(
        countriesRepositoryProvider, apaMetaDataRepositoryProvider);
  }

  /**
   * Takes already resolved repositories and skips the providers entirely.
   */
  public static CountriesUseCaseImpl newInstance(CountriesRepository countriesRepository,
      ApaMetaDataRepository apaMetaDataRepository) {
    return new CountriesUseCaseImpl(countriesRepository, apaMetaDataRepository);
  }
}
