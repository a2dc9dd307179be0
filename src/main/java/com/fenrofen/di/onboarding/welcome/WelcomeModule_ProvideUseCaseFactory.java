/*
 * Builds a WelcomeUseCase for Dagger by taking an ApaMetaDataRepository from the injected provider
 * and passing it to the WelcomeModule singleton's provideUseCase. Nothing is cached here, so each
 * get() asks the provider again and runs the module method again.
 */
package com.fenrofen.di.onboarding.welcome;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.usecase.onboarding.welcome.WelcomeUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class WelcomeModule_ProvideUseCaseFactory implements Factory<WelcomeUseCase> {
  /**
   * The provider is resolved on each get() and never in the constructor, so creating the factory
   * never builds the repository.
   */
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  public WelcomeModule_ProvideUseCaseFactory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
  }

  @Override
  public WelcomeUseCase get() {
    return provideUseCase(apaMetaDataRepositoryProvider.get());
  }

  public static WelcomeModule_ProvideUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    return new WelcomeModule_ProvideUseCaseFactory(apaMetaDataRepositoryProvider);
  }

  public static WelcomeUseCase provideUseCase(ApaMetaDataRepository apaMetaDataRepository) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so a
    // null use case fails here and not at its first use.
    return Preconditions.checkNotNullFromProvides(WelcomeModule.INSTANCE.provideUseCase(apaMetaDataRepository));
  }
}
