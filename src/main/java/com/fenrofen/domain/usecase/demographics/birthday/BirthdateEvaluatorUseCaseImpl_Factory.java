/*
 * Creates BirthdateEvaluatorUseCaseImpl for Dagger. Its only dependency is an
 * ApaMetaDataRepository, taken from a single provider stored when the factory is built.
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
public final class BirthdateEvaluatorUseCaseImpl_Factory implements Factory<BirthdateEvaluatorUseCaseImpl> {
  private final Provider<ApaMetaDataRepository> apaMetaDataProvider;

  public BirthdateEvaluatorUseCaseImpl_Factory(
      Provider<ApaMetaDataRepository> apaMetaDataProvider) {
    this.apaMetaDataProvider = apaMetaDataProvider;
  }

  @Override
  public BirthdateEvaluatorUseCaseImpl get() {
    // The repository is fetched on every call, so each new evaluator gets whatever instance the
    // provider yields at that moment. Any sharing between evaluators comes from the provider's
    // binding, not from this factory.
    return newInstance(apaMetaDataProvider.get());
  }

  public static BirthdateEvaluatorUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaMetaDataProvider) {
    return new BirthdateEvaluatorUseCaseImpl_Factory(apaMetaDataProvider);
  }

  public static BirthdateEvaluatorUseCaseImpl newInstance(ApaMetaDataRepository apaMetaDataRepository) {
    return new BirthdateEvaluatorUseCaseImpl(apaMetaDataRepository);
  }
}
