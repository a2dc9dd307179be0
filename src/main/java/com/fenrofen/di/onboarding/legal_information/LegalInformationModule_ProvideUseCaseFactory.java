/*
 * Supplies a LegalInformationUseCase by combining a LegalInformationRepository with an
 * ApaMetaDataRepository through LegalInformationModule.provideUseCase. Both providers are held
 * from construction on. get resolves them on every call, repository first, and keeps no result.
 */
package com.fenrofen.di.onboarding.legal_information;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.repository.onboarding.legal.LegalInformationRepository;
import com.fenrofen.domain.usecase.onboarding.legal.LegalInformationUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Neither scope nor qualifier metadata carries a value, so the binding is unscoped and both inputs
 * are unqualified.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class LegalInformationModule_ProvideUseCaseFactory implements Factory<LegalInformationUseCase> {
  private final Provider<LegalInformationRepository> legalInformationRepositoryProvider;

  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  public LegalInformationModule_ProvideUseCaseFactory(
      Provider<LegalInformationRepository> legalInformationRepositoryProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    this.legalInformationRepositoryProvider = legalInformationRepositoryProvider;
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
  }

  @Override
  public LegalInformationUseCase get() {
    // If the repository provider throws, the ApaMetaDataRepository provider is never asked.
    return provideUseCase(legalInformationRepositoryProvider.get(), apaMetaDataRepositoryProvider.get());
  }

  public static LegalInformationModule_ProvideUseCaseFactory create(
      Provider<LegalInformationRepository> legalInformationRepositoryProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    return new LegalInformationModule_ProvideUseCaseFactory(legalInformationRepositoryProvider, apaMetaDataRepositoryProvider);
  }

  public static LegalInformationUseCase provideUseCase(
      LegalInformationRepository legalInformationRepository,
      ApaMetaDataRepository apaMetaDataRepository) {
    // A null from the module method is rejected with a NullPointerException instead of reaching
    // the caller.
    return Preconditions.checkNotNullFromProvides(LegalInformationModule.INSTANCE.provideUseCase(legalInformationRepository, apaMetaDataRepository));
  }
}
