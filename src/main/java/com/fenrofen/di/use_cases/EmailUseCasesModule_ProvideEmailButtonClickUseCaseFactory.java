/*
 * Supplies an EmailButtonClickUseCase by passing an ApaMetaDataRepository and a
 * FirebaseEngagementUseCase to EmailUseCasesModule. The constructor and create only store the two
 * providers. get() resolves them in order and calls the static provider method, which rejects a
 * null result.
 */
package com.fenrofen.di.use_cases;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.email.EmailButtonClickUseCase;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class EmailUseCasesModule_ProvideEmailButtonClickUseCaseFactory implements Factory<EmailButtonClickUseCase> {
  /**
   * Kept as a Provider so the repository is looked up only when get() runs, not when this factory
   * is constructed.
   */
  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  public EmailUseCasesModule_ProvideEmailButtonClickUseCaseFactory(
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    this.apaRepositoryProvider = apaRepositoryProvider;
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
  }

  @Override
  public EmailButtonClickUseCase get() {
    // The repository is fetched before the engagement use case; if the first lookup throws, the
    // second is never made. Each call builds afresh, since this class stores no result.
    return provideEmailButtonClickUseCase(apaRepositoryProvider.get(), firebaseEngagementUseCaseProvider.get());
  }

  public static EmailUseCasesModule_ProvideEmailButtonClickUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    return new EmailUseCasesModule_ProvideEmailButtonClickUseCaseFactory(apaRepositoryProvider, firebaseEngagementUseCaseProvider);
  }

  public static EmailButtonClickUseCase provideEmailButtonClickUseCase(
      ApaMetaDataRepository apaRepository, FirebaseEngagementUseCase firebaseEngagementUseCase) {
    // Usable directly by code that already holds both dependencies; a null from the module becomes
    // a NullPointerException.
    return Preconditions.checkNotNullFromProvides(EmailUseCasesModule.INSTANCE.provideEmailButtonClickUseCase(apaRepository, firebaseEngagementUseCase));
  }
}
