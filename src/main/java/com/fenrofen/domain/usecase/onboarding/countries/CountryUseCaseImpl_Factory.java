/*
 * Supplies CountryUseCaseImpl instances by pairing a CountryRepository provider with an
 * ApaMetaDataRepository provider. Both are stored at construction and queried on every get(). The
 * static create() is equivalent to calling the constructor, and newInstance() performs the actual
 * construction from concrete repositories.
 */
package com.fenrofen.domain.usecase.onboarding.countries;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.repository.onboarding.countries.CountryRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CountryUseCaseImpl_Factory implements Factory<CountryUseCaseImpl> {
  private final Provider<CountryRepository> repositoryProvider;

  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  public CountryUseCaseImpl_Factory(Provider<CountryRepository> repositoryProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
  }

  @Override
  public CountryUseCaseImpl get() {
    // Each get() asks both providers again and builds a new CountryUseCaseImpl; whether the
    // repositories themselves are shared depends on the providers passed in.
    return newInstance(repositoryProvider.get(), apaMetaDataRepositoryProvider.get());
  }

  public static CountryUseCaseImpl_Factory create(
      Provider<CountryRepository> repositoryProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    return new CountryUseCaseImpl_Factory(repositoryProvider, apaMetaDataRepositoryProvider);
  }

  public static CountryUseCaseImpl newInstance(CountryRepository repository,
      ApaMetaDataRepository apaMetaDataRepository) {
    return new CountryUseCaseImpl(repository, apaMetaDataRepository);
  }
}
