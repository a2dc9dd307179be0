/*
 * Builds an ErrorDialogLabelUseCase from an ApaMetaDataRepository. get() takes the repository from
 * its provider and passes it to ErrorDialogModule.INSTANCE.provideErrorLabels. That repository is
 * the one ApaMetadataModule_ProvideApaMetadataRepositoryFactory produces from an ApaManager.
 */
package com.fenrofen.di.common;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.usecase.common.ErrorDialogLabelUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * No scope and no qualifier are recorded, so the repository is an unqualified binding and each
 * get() makes a new module call.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ErrorDialogModule_ProvideErrorLabelsFactory implements Factory<ErrorDialogLabelUseCase> {
  /**
   * Read on each get(), not at construction, so the factory can be built before the repository
   * exists.
   */
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  public ErrorDialogModule_ProvideErrorLabelsFactory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
  }

  @Override
  public ErrorDialogLabelUseCase get() {
    return provideErrorLabels(apaMetaDataRepositoryProvider.get());
  }

  public static ErrorDialogModule_ProvideErrorLabelsFactory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    return new ErrorDialogModule_ProvideErrorLabelsFactory(apaMetaDataRepositoryProvider);
  }

  public static ErrorDialogLabelUseCase provideErrorLabels(
      ApaMetaDataRepository apaMetaDataRepository) {
    // Throws a NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(ErrorDialogModule.INSTANCE.provideErrorLabels(apaMetaDataRepository));
  }
}
