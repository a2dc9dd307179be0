/*
 * Supplies EmailInitUseCaseImpl objects to Dagger, resolving one ApaMetaDataRepository from the
 * stored provider for each request.
 */
package com.fenrofen.domain.usecase.email;

import com.fenrofen.data.ApaMetaDataRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class EmailInitUseCaseImpl_Factory implements Factory<EmailInitUseCaseImpl> {
  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  public EmailInitUseCaseImpl_Factory(Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    this.apaRepositoryProvider = apaRepositoryProvider;
  }

  @Override
  public EmailInitUseCaseImpl get() {
    // The repository is resolved anew on every call rather than cached. Each result gets whatever
    // the provider returns at that time, wrapped in a new use case.
    return newInstance(apaRepositoryProvider.get());
  }

  public static EmailInitUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    return new EmailInitUseCaseImpl_Factory(apaRepositoryProvider);
  }

  /**
   * A direct path that skips the provider when the caller already has a repository in hand.
   */
  public static EmailInitUseCaseImpl newInstance(ApaMetaDataRepository apaRepository) {
    return new EmailInitUseCaseImpl(apaRepository);
  }
}
