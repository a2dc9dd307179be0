/*
 * Stateless Dagger factory for DeepLinkCountriesUseCase. The module method takes no arguments, so
 * a single shared factory instance is enough.
 */
package com.fenrofen.di.home.deeplink.use_cases;

import com.fenrofen.domain.home.deeplink.DeepLinkCountriesUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DeepLinksUseCaseModule_ProvidesDeepLinkCountriesUseCaseFactory implements Factory<DeepLinkCountriesUseCase> {
  @Override
  public DeepLinkCountriesUseCase get() {
    // The ViewModelScoped value is only recorded as metadata, and this call builds a new use case
    // each time.
    return providesDeepLinkCountriesUseCase();
  }

  public static DeepLinksUseCaseModule_ProvidesDeepLinkCountriesUseCaseFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DeepLinkCountriesUseCase providesDeepLinkCountriesUseCase() {
    return Preconditions.checkNotNullFromProvides(DeepLinksUseCaseModule.INSTANCE.providesDeepLinkCountriesUseCase());
  }

  // The holder idiom creates INSTANCE lazily on the first create() call, and JVM class
  // initialization guarantees it is created exactly once, even across threads.
  public static final class InstanceHolder {
    private static final DeepLinksUseCaseModule_ProvidesDeepLinkCountriesUseCaseFactory INSTANCE = new DeepLinksUseCaseModule_ProvidesDeepLinkCountriesUseCaseFactory();

    private InstanceHolder() {}
  }
}
