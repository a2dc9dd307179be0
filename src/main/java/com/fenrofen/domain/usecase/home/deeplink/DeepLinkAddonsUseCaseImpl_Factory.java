/*
 * Builds DeepLinkAddonsUseCaseImpl objects for Dagger from an ApaMetaDataRepository provider and
 * an AddonRepositoryImpl provider. The constructor or create() stores both providers. Later, get()
 * resolves them, repository first, and hands the values to newInstance, which calls the
 * constructor.
 */
package com.fenrofen.domain.usecase.home.deeplink;

import com.alrarix.repository.AddonRepositoryImpl;
import com.fenrofen.data.ApaMetaDataRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DeepLinkAddonsUseCaseImpl_Factory implements Factory<DeepLinkAddonsUseCaseImpl> {
  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  /**
   * Typed on the concrete AddonRepositoryImpl class, so the dependency graph must offer a binding
   * for that exact class rather than for an interface.
   */
  private final Provider<AddonRepositoryImpl> addonRepositoryProvider;

  public DeepLinkAddonsUseCaseImpl_Factory(
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<AddonRepositoryImpl> addonRepositoryProvider) {
    this.apaRepositoryProvider = apaRepositoryProvider;
    this.addonRepositoryProvider = addonRepositoryProvider;
  }

  @Override
  public DeepLinkAddonsUseCaseImpl get() {
    // Both providers are resolved on every call and a new use case is returned. Nothing is cached
    // in the factory.
    return newInstance(apaRepositoryProvider.get(), addonRepositoryProvider.get());
  }

  public static DeepLinkAddonsUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<AddonRepositoryImpl> addonRepositoryProvider) {
    return new DeepLinkAddonsUseCaseImpl_Factory(apaRepositoryProvider, addonRepositoryProvider);
  }

  /**
   * Static path for callers holding ready objects. The argument order must match the constructor:
   * metadata repository, then addon repository.
   */
  public static DeepLinkAddonsUseCaseImpl newInstance(ApaMetaDataRepository apaRepository,
      AddonRepositoryImpl addonRepository) {
    return new DeepLinkAddonsUseCaseImpl(apaRepository, addonRepository);
  }
}
