/*
 * Dagger factory that derives a DeepLinkDjUseCase from an ApaMetaDataRepository through
 * DeepLinksUseCaseModule. The single provider is stored at construction and queried on every
 * get(). Its value goes to the static method, which returns the module's result only if it is
 * non-null. Nothing is cached, so each get() produces a new use case.
 */
package com.fenrofen.di.home.deeplink.use_cases;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.home.deeplink.DeepLinkDjUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DeepLinksUseCaseModule_ProvidesDeepLinkDjUseCaseFactory implements Factory<DeepLinkDjUseCase> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  public DeepLinksUseCaseModule_ProvidesDeepLinkDjUseCaseFactory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
  }

  @Override
  public DeepLinkDjUseCase get() {
    // The repository is fetched afresh each time, so sharing it across use cases depends on its
    // own binding's scope.
    return providesDeepLinkDjUseCase(apaMetaDataRepositoryProvider.get());
  }

  public static DeepLinksUseCaseModule_ProvidesDeepLinkDjUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    return new DeepLinksUseCaseModule_ProvidesDeepLinkDjUseCaseFactory(apaMetaDataRepositoryProvider);
  }

  public static DeepLinkDjUseCase providesDeepLinkDjUseCase(
      ApaMetaDataRepository apaMetaDataRepository) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(DeepLinksUseCaseModule.INSTANCE.providesDeepLinkDjUseCase(apaMetaDataRepository));
  }
}
