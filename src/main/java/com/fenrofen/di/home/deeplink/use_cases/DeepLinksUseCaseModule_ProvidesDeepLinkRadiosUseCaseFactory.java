/*
 * Builds DeepLinkRadiosUseCase objects for the graph from an ApaMetaDataRepository alone. The
 * component supplies a Provider for the repository through create(). get() then resolves it and
 * calls the module's provider method.
 */
package com.fenrofen.di.home.deeplink.use_cases;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.home.deeplink.DeepLinkRadiosUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class DeepLinksUseCaseModule_ProvidesDeepLinkRadiosUseCaseFactory implements Factory<DeepLinkRadiosUseCase> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  public DeepLinksUseCaseModule_ProvidesDeepLinkRadiosUseCaseFactory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
  }

  @Override
  public DeepLinkRadiosUseCase get() {
    // Building this factory does not create the repository; the repository is first requested
    // here, and it is requested again on every call.
    return providesDeepLinkRadiosUseCase(apaMetaDataRepositoryProvider.get());
  }

  public static DeepLinksUseCaseModule_ProvidesDeepLinkRadiosUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    return new DeepLinksUseCaseModule_ProvidesDeepLinkRadiosUseCaseFactory(apaMetaDataRepositoryProvider);
  }

  public static DeepLinkRadiosUseCase providesDeepLinkRadiosUseCase(
      ApaMetaDataRepository apaMetaDataRepository) {
    // Any null returned by the module is turned into an exception rather than being returned.
    return Preconditions.checkNotNullFromProvides(DeepLinksUseCaseModule.INSTANCE.providesDeepLinkRadiosUseCase(apaMetaDataRepository));
  }
}
