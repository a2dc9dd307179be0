/*
 * Builds DeeplinkInitUseCase objects for dependency injection from a single ApaMetaDataRepository.
 * get() resolves that repository and passes it to DeeplinkInitUseCaseModule.INSTANCE, and a null
 * result is rejected.
 */
package com.fenrofen.di.home.deeplink.use_cases;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.home.deeplink.DeeplinkInitUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class DeeplinkInitUseCaseModule_ProvidesDeeplinkInitUseCaseFactory implements Factory<DeeplinkInitUseCase> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  public DeeplinkInitUseCaseModule_ProvidesDeeplinkInitUseCaseFactory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
  }

  @Override
  public DeeplinkInitUseCase get() {
    // The repository provider is asked again on every get(), since no result is stored in this
    // class.
    return providesDeeplinkInitUseCase(apaMetaDataRepositoryProvider.get());
  }

  public static DeeplinkInitUseCaseModule_ProvidesDeeplinkInitUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    return new DeeplinkInitUseCaseModule_ProvidesDeeplinkInitUseCaseFactory(apaMetaDataRepositoryProvider);
  }

  public static DeeplinkInitUseCase providesDeeplinkInitUseCase(
      ApaMetaDataRepository apaMetaDataRepository) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so
    // this method never returns null.
    return Preconditions.checkNotNullFromProvides(DeeplinkInitUseCaseModule.INSTANCE.providesDeeplinkInitUseCase(apaMetaDataRepository));
  }
}
