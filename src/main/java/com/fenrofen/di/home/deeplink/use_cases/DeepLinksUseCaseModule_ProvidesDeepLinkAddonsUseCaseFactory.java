/*
 * Dagger factory that assembles a DeepLinkAddonsUseCase from an ApaMetaDataRepository and the
 * concrete AddonRepositoryImpl through DeepLinksUseCaseModule's singleton. get() resolves both
 * providers, passes their values to the static method and returns the null-checked result, so each
 * call yields a new use case.
 */
package com.fenrofen.di.home.deeplink.use_cases;

import com.alrarix.repository.AddonRepositoryImpl;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.home.deeplink.DeepLinkAddonsUseCase;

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
public final class DeepLinksUseCaseModule_ProvidesDeepLinkAddonsUseCaseFactory implements Factory<DeepLinkAddonsUseCase> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  // This is typed to the implementation class, so the graph must bind AddonRepositoryImpl itself
  // and not only an interface it implements.
  private final Provider<AddonRepositoryImpl> addonRepositoryProvider;

  public DeepLinksUseCaseModule_ProvidesDeepLinkAddonsUseCaseFactory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<AddonRepositoryImpl> addonRepositoryProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.addonRepositoryProvider = addonRepositoryProvider;
  }

  @Override
  public DeepLinkAddonsUseCase get() {
    // Java evaluates arguments left to right, so the metadata repository is resolved before the
    // addon repository. If the first provider throws, the second is never asked.
    return providesDeepLinkAddonsUseCase(apaMetaDataRepositoryProvider.get(), addonRepositoryProvider.get());
  }

  public static DeepLinksUseCaseModule_ProvidesDeepLinkAddonsUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<AddonRepositoryImpl> addonRepositoryProvider) {
    return new DeepLinksUseCaseModule_ProvidesDeepLinkAddonsUseCaseFactory(apaMetaDataRepositoryProvider, addonRepositoryProvider);
  }

  public static DeepLinkAddonsUseCase providesDeepLinkAddonsUseCase(
      ApaMetaDataRepository apaMetaDataRepository, AddonRepositoryImpl addonRepository) {
    // Throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(DeepLinksUseCaseModule.INSTANCE.providesDeepLinkAddonsUseCase(apaMetaDataRepository, addonRepository));
  }
}
