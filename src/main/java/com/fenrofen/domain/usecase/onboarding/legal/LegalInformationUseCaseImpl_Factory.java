/*
 * Produces LegalInformationUseCaseImpl objects from a legal-information repository provider and a
 * metadata repository provider. Building the factory only records the providers, and the
 * dependencies are fetched lazily inside get(). get() delegates to newInstance(), so both ways of
 * building a use case share one constructor call.
 */
package com.fenrofen.domain.usecase.onboarding.legal;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.repository.onboarding.legal.LegalInformationRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class LegalInformationUseCaseImpl_Factory implements Factory<LegalInformationUseCaseImpl> {
  /**
   * The fields follow the argument order of newInstance(): legal repository first, then metadata
   * repository.
   */
  private final Provider<LegalInformationRepository> legalInformationRepositoryProvider;

  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  public LegalInformationUseCaseImpl_Factory(
      Provider<LegalInformationRepository> legalInformationRepositoryProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    this.legalInformationRepositoryProvider = legalInformationRepositoryProvider;
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
  }

  @Override
  public LegalInformationUseCaseImpl get() {
    // Each provider is called once per get(), the legal repository first, so if that provider
    // throws, the metadata repository is never requested and no use case is built.
    return newInstance(legalInformationRepositoryProvider.get(), apaMetaDataRepositoryProvider.get());
  }

  public static LegalInformationUseCaseImpl_Factory create(
      Provider<LegalInformationRepository> legalInformationRepositoryProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    return new LegalInformationUseCaseImpl_Factory(legalInformationRepositoryProvider, apaMetaDataRepositoryProvider);
  }

  public static LegalInformationUseCaseImpl newInstance(
      LegalInformationRepository legalInformationRepository,
      ApaMetaDataRepository apaMetaDataRepository) {
    return new LegalInformationUseCaseImpl(legalInformationRepository, apaMetaDataRepository);
  }
}
