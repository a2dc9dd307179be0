/*
 * Supplies NameLabelUseCaseImpl to Dagger from one ApaMetaDataRepository provider, kept from
 * construction and queried on every get.
 */
package com.fenrofen.domain.usecase.demographics.name;

import com.fenrofen.data.ApaMetaDataRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class NameLabelUseCaseImpl_Factory implements Factory<NameLabelUseCaseImpl> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  public NameLabelUseCaseImpl_Factory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
  }

  @Override
  public NameLabelUseCaseImpl get() {
    return newInstance(apaMetaDataRepositoryProvider.get());
  }

  /**
   * This factory carries a provider, unlike the name evaluator factory, so it cannot be one shared
   * holder instance. Each create call therefore builds a new factory around the given provider.
   */
  public static NameLabelUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    return new NameLabelUseCaseImpl_Factory(apaMetaDataRepositoryProvider);
  }

  public static NameLabelUseCaseImpl newInstance(ApaMetaDataRepository apaMetaDataRepository) {
    return new NameLabelUseCaseImpl(apaMetaDataRepository);
  }
}
