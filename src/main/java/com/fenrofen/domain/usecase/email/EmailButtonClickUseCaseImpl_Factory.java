/*
 * Builds EmailButtonClickUseCaseImpl objects for Dagger from two providers: one for an
 * ApaMetaDataRepository and one for a FirebaseEngagementUseCase. The constructor or create()
 * stores both providers once. Later, get() resolves both and hands them to newInstance, which
 * calls the use case's constructor directly.
 */
package com.fenrofen.domain.usecase.email;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class EmailButtonClickUseCaseImpl_Factory implements Factory<EmailButtonClickUseCaseImpl> {
  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  public EmailButtonClickUseCaseImpl_Factory(
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    this.apaRepositoryProvider = apaRepositoryProvider;
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
  }

  @Override
  public EmailButtonClickUseCaseImpl get() {
    // Java evaluates arguments left to right, so the repository provider is asked before the
    // engagement provider. If the first throws, the second is never queried. Each call returns a
    // new use case.
    return newInstance(apaRepositoryProvider.get(), firebaseEngagementUseCaseProvider.get());
  }

  public static EmailButtonClickUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    return new EmailButtonClickUseCaseImpl_Factory(apaRepositoryProvider, firebaseEngagementUseCaseProvider);
  }

  /**
   * Static, so the use case can be built from values the caller already holds without going
   * through the providers. Parameter order matches the constructor.
   */
  public static EmailButtonClickUseCaseImpl newInstance(ApaMetaDataRepository apaRepository,
      FirebaseEngagementUseCase firebaseEngagementUseCase) {
    return new EmailButtonClickUseCaseImpl(apaRepository, firebaseEngagementUseCase);
  }
}
