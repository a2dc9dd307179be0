/*
 * Dagger factory that builds a DeepLinkDjsUseCase from an ApaMetaDataRepository by calling
 * DeepLinksUseCaseModule.providesDeepLinkDjsUseCase. It has the same shape as the
 * DeepLinkDjUseCase factory and depends on the same repository type, but it produces a different
 * use case. Each get() resolves the repository and returns a new, null-checked instance.
 */
package com.fenrofen.di.home.deeplink.use_cases;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.home.deeplink.DeepLinkDjsUseCase;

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
public final class DeepLinksUseCaseModule_ProvidesDeepLinkDjsUseCaseFactory implements Factory<DeepLinkDjsUseCase> {
  // Fixed at construction; it is the only dependency the module method takes.
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  public DeepLinksUseCaseModule_ProvidesDeepLinkDjsUseCaseFactory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
  }

  @Override
  public DeepLinkDjsUseCase get() {
    return providesDeepLinkDjsUseCase(apaMetaDataRepositoryProvider.get());
  }

  public static DeepLinksUseCaseModule_ProvidesDeepLinkDjsUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    return new DeepLinksUseCaseModule_ProvidesDeepLinkDjsUseCaseFactory(apaMetaDataRepositoryProvider);
  }

  public static DeepLinkDjsUseCase providesDeepLinkDjsUseCase(
      ApaMetaDataRepository apaMetaDataRepository) {
    // Throws NullPointerException if the module hands back null, so callers never see a null use
    // case.
    return Preconditions.checkNotNullFromProvides(DeepLinksUseCaseModule.INSTANCE.providesDeepLinkDjsUseCase(apaMetaDataRepository));
  }
}
