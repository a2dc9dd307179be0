/*
 * Turns an AddonRepository into an AddonUseCase: each get() pulls a repository from the injected
 * provider and hands it to AddonModule.INSTANCE.provideAddonUseCase. The static
 * provideAddonUseCase performs the same step for a caller that already holds a repository.
 */
package com.fenrofen.di.home.new_home;

import com.alrarix.repository.interfaces.AddonRepository;
import com.fenrofen.domain.usecase.addon.AddonUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AddonModule_ProvideAddonUseCaseFactory implements Factory<AddonUseCase> {
  /**
   * Read on every get(), so whether separate use cases share one repository depends on how the
   * repository binding is scoped, not on this class.
   */
  private final Provider<AddonRepository> addonRepositoryProvider;

  public AddonModule_ProvideAddonUseCaseFactory(
      Provider<AddonRepository> addonRepositoryProvider) {
    this.addonRepositoryProvider = addonRepositoryProvider;
  }

  @Override
  public AddonUseCase get() {
    return provideAddonUseCase(addonRepositoryProvider.get());
  }

  public static AddonModule_ProvideAddonUseCaseFactory create(
      Provider<AddonRepository> addonRepositoryProvider) {
    return new AddonModule_ProvideAddonUseCaseFactory(addonRepositoryProvider);
  }

  public static AddonUseCase provideAddonUseCase(AddonRepository addonRepository) {
    // A null from the module method fails here with a NullPointerException instead of reaching the
    // class that is being injected.
    return Preconditions.checkNotNullFromProvides(AddonModule.INSTANCE.provideAddonUseCase(addonRepository));
  }
}
