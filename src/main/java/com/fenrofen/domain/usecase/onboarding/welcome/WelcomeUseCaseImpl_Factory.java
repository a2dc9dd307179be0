/*
 * Supplies WelcomeUseCaseImpl objects to Dagger: the graph passes a repository Provider to
 * create(), and every get() pulls one ApaMetaDataRepository from it and hands it to newInstance,
 * which calls the constructor.
 */
package com.fenrofen.domain.usecase.onboarding.welcome;

import com.fenrofen.data.ApaMetaDataRepository;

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
public final class WelcomeUseCaseImpl_Factory implements Factory<WelcomeUseCaseImpl> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  public WelcomeUseCaseImpl_Factory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
  }

  @Override
  public WelcomeUseCaseImpl get() {
    // The provider is asked only here, not when the factory is built, so the repository is
    // resolved on each call, and each call builds a new WelcomeUseCaseImpl because this factory
    // keeps no result.
    return newInstance(apaMetaDataRepositoryProvider.get());
  }

  public static WelcomeUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    return new WelcomeUseCaseImpl_Factory(apaMetaDataRepositoryProvider);
  }

  public static WelcomeUseCaseImpl newInstance(ApaMetaDataRepository apaMetaDataRepository) {
    return new WelcomeUseCaseImpl(apaMetaDataRepository);
  }
}
