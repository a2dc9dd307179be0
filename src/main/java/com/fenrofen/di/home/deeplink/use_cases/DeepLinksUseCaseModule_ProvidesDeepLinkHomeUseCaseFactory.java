/*
 * Stateless Dagger factory for DeepLinkHomeUseCase. The module method has no parameters, so one
 * shared factory instance serves every caller.
 */
package com.fenrofen.di.home.deeplink.use_cases;

import com.fenrofen.domain.home.deeplink.DeepLinkHomeUseCase;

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
public final class DeepLinksUseCaseModule_ProvidesDeepLinkHomeUseCaseFactory implements Factory<DeepLinkHomeUseCase> {
  @Override
  public DeepLinkHomeUseCase get() {
    // The scope is only metadata here, and each call asks the module for a new use case.
    return providesDeepLinkHomeUseCase();
  }

  public static DeepLinksUseCaseModule_ProvidesDeepLinkHomeUseCaseFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DeepLinkHomeUseCase providesDeepLinkHomeUseCase() {
    return Preconditions.checkNotNullFromProvides(DeepLinksUseCaseModule.INSTANCE.providesDeepLinkHomeUseCase());
  }

  // INSTANCE is created when create() first loads this holder. JVM class initialization runs only
  // once, so every create() call returns the same object.
  public static final class InstanceHolder {
    private static final DeepLinksUseCaseModule_ProvidesDeepLinkHomeUseCaseFactory INSTANCE = new DeepLinksUseCaseModule_ProvidesDeepLinkHomeUseCaseFactory();

    private InstanceHolder() {}
  }
}
