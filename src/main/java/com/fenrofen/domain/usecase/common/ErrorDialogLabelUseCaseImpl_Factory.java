/*
 * Builds ErrorDialogLabelUseCaseImpl objects from the metadata repository. The single provider is
 * held by the factory and resolved each time get() runs, and newInstance performs the actual
 * construction.
 */
package com.fenrofen.domain.usecase.common;

import com.fenrofen.data.ApaMetaDataRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ErrorDialogLabelUseCaseImpl_Factory implements Factory<ErrorDialogLabelUseCaseImpl> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  public ErrorDialogLabelUseCaseImpl_Factory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
  }

  @Override
  public ErrorDialogLabelUseCaseImpl get() {
    // Nothing is cached here, so two calls yield two distinct use case objects, even if the
    // repository they hold is the same.
    return newInstance(apaMetaDataRepositoryProvider.get());
  }

  public static ErrorDialogLabelUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    return new ErrorDialogLabelUseCaseImpl_Factory(apaMetaDataRepositoryProvider);
  }

  public static ErrorDialogLabelUseCaseImpl newInstance(
      ApaMetaDataRepository apaMetaDataRepository) {
    return new ErrorDialogLabelUseCaseImpl(apaMetaDataRepository);
  }
}
