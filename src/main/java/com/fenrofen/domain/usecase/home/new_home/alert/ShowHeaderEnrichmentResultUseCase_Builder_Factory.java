/*
 * Supplies ShowHeaderEnrichmentResultUseCase.Builder objects and needs only a metadata repository
 * provider. The result is the nested Builder, not the use case itself, which matches the provider
 * type ShowDialogUseCases_Factory takes.
 */
package com.fenrofen.domain.usecase.home.new_home.alert;

import com.fenrofen.data.ApaMetaDataRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ShowHeaderEnrichmentResultUseCase_Builder_Factory implements Factory<ShowHeaderEnrichmentResultUseCase.Builder> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  public ShowHeaderEnrichmentResultUseCase_Builder_Factory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
  }

  @Override
  public ShowHeaderEnrichmentResultUseCase.Builder get() {
    // A new Builder is made on every call from the repository the provider returns at that moment.
    return newInstance(apaMetaDataRepositoryProvider.get());
  }

  public static ShowHeaderEnrichmentResultUseCase_Builder_Factory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    return new ShowHeaderEnrichmentResultUseCase_Builder_Factory(apaMetaDataRepositoryProvider);
  }

  public static ShowHeaderEnrichmentResultUseCase.Builder newInstance(
      ApaMetaDataRepository apaMetaDataRepository) {
    // Builds the nested Builder class directly from the given repository, without touching any
    // provider.
    return new ShowHeaderEnrichmentResultUseCase.Builder(apaMetaDataRepository);
  }
}
