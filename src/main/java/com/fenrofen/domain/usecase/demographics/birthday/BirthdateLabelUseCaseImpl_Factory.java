/*
 * Supplies BirthdateLabelUseCaseImpl to Dagger with the same single-dependency shape as the
 * evaluator factory beside it. One ApaMetaDataRepository provider is kept from construction and
 * read on each get.
 */
package com.fenrofen.domain.usecase.demographics.birthday;

import com.fenrofen.data.ApaMetaDataRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BirthdateLabelUseCaseImpl_Factory implements Factory<BirthdateLabelUseCaseImpl> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  public BirthdateLabelUseCaseImpl_Factory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
  }

  @Override
  public BirthdateLabelUseCaseImpl get() {
    // Nothing is cached here: two get calls build two distinct BirthdateLabelUseCaseImpl objects,
    // even when the provider returns the same repository both times.
    return newInstance(apaMetaDataRepositoryProvider.get());
  }

  public static BirthdateLabelUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    return new BirthdateLabelUseCaseImpl_Factory(apaMetaDataRepositoryProvider);
  }

  public static BirthdateLabelUseCaseImpl newInstance(
      ApaMetaDataRepository apaMetaDataRepository) {
    return new BirthdateLabelUseCaseImpl(apaMetaDataRepository);
  }
}
