/*
 * Dagger factory for MobileAuthTextFieldEvalUseCaseImpl, built from a single
 * ApaMetaDataRepository. create() wraps the provider, get() resolves it on each call, and
 * newInstance() constructs the use case from a ready repository.
 */
package com.fenrofen.domain.usecase.mobile;

import com.fenrofen.data.ApaMetaDataRepository;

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
    "rawtypes"
})
public final class MobileAuthTextFieldEvalUseCaseImpl_Factory implements Factory<MobileAuthTextFieldEvalUseCaseImpl> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  // Stores the provider without calling it, so the repository is not created or looked up until
  // get() runs.
  public MobileAuthTextFieldEvalUseCaseImpl_Factory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
  }

  @Override
  public MobileAuthTextFieldEvalUseCaseImpl get() {
    return newInstance(apaMetaDataRepositoryProvider.get());
  }

  public static MobileAuthTextFieldEvalUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    return new MobileAuthTextFieldEvalUseCaseImpl_Factory(apaMetaDataRepositoryProvider);
  }

  // Usable without a factory or provider, for example when a caller already holds the repository.
  public static MobileAuthTextFieldEvalUseCaseImpl newInstance(
      ApaMetaDataRepository apaMetaDataRepository) {
    return new MobileAuthTextFieldEvalUseCaseImpl(apaMetaDataRepository);
  }
}
