/*
 * Builds AddonUseCaseImpl from a single AddonRepository. get() resolves the repository provider on
 * each call and passes the result to newInstance, which wraps the constructor.
 */
package com.fenrofen.domain.usecase.addon;

import com.alrarix.repository.interfaces.AddonRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AddonUseCaseImpl_Factory implements Factory<AddonUseCaseImpl> {
  private final Provider<AddonRepository> addonRepositoryProvider;

  public AddonUseCaseImpl_Factory(Provider<AddonRepository> addonRepositoryProvider) {
    this.addonRepositoryProvider = addonRepositoryProvider;
  }

  @Override
  public AddonUseCaseImpl get() {
    // Every call makes a fresh AddonUseCaseImpl. The repository it receives is whatever the
    // provider returns at that moment, with no null check.
    return newInstance(addonRepositoryProvider.get());
  }

  public static AddonUseCaseImpl_Factory create(Provider<AddonRepository> addonRepositoryProvider) {
    return new AddonUseCaseImpl_Factory(addonRepositoryProvider);
  }

  public static AddonUseCaseImpl newInstance(AddonRepository addonRepository) {
    return new AddonUseCaseImpl(addonRepository);
  }
}
