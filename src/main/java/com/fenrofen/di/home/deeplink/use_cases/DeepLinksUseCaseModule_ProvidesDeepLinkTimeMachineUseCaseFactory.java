/*
 * Builds DeepLinkTimeMachineUseCase objects whose only input is an ApaMetaDataRepository. The
 * component hands a repository Provider to create(), and get() resolves it and passes it to the
 * module's provider method. The ViewModelScoped metadata leaves per-ViewModel reuse to the
 * component.
 */
package com.fenrofen.di.home.deeplink.use_cases;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.home.deeplink.DeepLinkTimeMachineUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class DeepLinksUseCaseModule_ProvidesDeepLinkTimeMachineUseCaseFactory implements Factory<DeepLinkTimeMachineUseCase> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  public DeepLinksUseCaseModule_ProvidesDeepLinkTimeMachineUseCaseFactory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
  }

  @Override
  public DeepLinkTimeMachineUseCase get() {
    // Each call makes a fresh request to the repository provider and to the module.
    return providesDeepLinkTimeMachineUseCase(apaMetaDataRepositoryProvider.get());
  }

  public static DeepLinksUseCaseModule_ProvidesDeepLinkTimeMachineUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    return new DeepLinksUseCaseModule_ProvidesDeepLinkTimeMachineUseCaseFactory(apaMetaDataRepositoryProvider);
  }

  public static DeepLinkTimeMachineUseCase providesDeepLinkTimeMachineUseCase(
      ApaMetaDataRepository apaMetaDataRepository) {
    // A null from the module throws here, so get() either returns a use case or fails.
    return Preconditions.checkNotNullFromProvides(DeepLinksUseCaseModule.INSTANCE.providesDeepLinkTimeMachineUseCase(apaMetaDataRepository));
  }
}
