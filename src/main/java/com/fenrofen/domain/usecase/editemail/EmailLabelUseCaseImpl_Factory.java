/*
 * Builds EmailLabelUseCaseImpl objects for Dagger. Each one receives the ApaMetaDataRepository
 * that the stored provider returns at the moment get() runs.
 */
package com.fenrofen.domain.usecase.editemail;

import com.fenrofen.data.ApaMetaDataRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class EmailLabelUseCaseImpl_Factory implements Factory<EmailLabelUseCaseImpl> {
  /**
   * The factory keeps the provider instead of a resolved value, so the repository is looked up
   * only when a use case is actually requested.
   */
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  public EmailLabelUseCaseImpl_Factory(Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
  }

  @Override
  public EmailLabelUseCaseImpl get() {
    // Each call asks the provider again and builds a new use case. The value is passed to the
    // constructor without any check here.
    return newInstance(apaMetaDataRepositoryProvider.get());
  }

  public static EmailLabelUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    return new EmailLabelUseCaseImpl_Factory(apaMetaDataRepositoryProvider);
  }

  public static EmailLabelUseCaseImpl newInstance(ApaMetaDataRepository apaMetaDataRepository) {
    return new EmailLabelUseCaseImpl(apaMetaDataRepository);
  }
}
