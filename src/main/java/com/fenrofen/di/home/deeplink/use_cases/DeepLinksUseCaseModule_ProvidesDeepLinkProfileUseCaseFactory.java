/*
 * Supplies DeepLinkProfileUseCase objects through the module's providesDeepLinkProfileUseCase,
 * which needs no inputs, so create() returns one shared factory instead of building a new one.
 */
package com.fenrofen.di.home.deeplink.use_cases;

import com.fenrofen.domain.home.deeplink.DeepLinkProfileUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class DeepLinksUseCaseModule_ProvidesDeepLinkProfileUseCaseFactory implements Factory<DeepLinkProfileUseCase> {
  @Override
  public DeepLinkProfileUseCase get() {
    return providesDeepLinkProfileUseCase();
  }

  public static DeepLinksUseCaseModule_ProvidesDeepLinkProfileUseCaseFactory create() {
    // InstanceHolder is initialised on first use and class initialisation runs once, so every
    // caller gets the same factory.
    return InstanceHolder.INSTANCE;
  }

  public static DeepLinkProfileUseCase providesDeepLinkProfileUseCase() {
    // A null result from the module throws here.
    return Preconditions.checkNotNullFromProvides(DeepLinksUseCaseModule.INSTANCE.providesDeepLinkProfileUseCase());
  }

  public static final class InstanceHolder {
    private static final DeepLinksUseCaseModule_ProvidesDeepLinkProfileUseCaseFactory INSTANCE = new DeepLinksUseCaseModule_ProvidesDeepLinkProfileUseCaseFactory();

    private InstanceHolder() {
    }
  }
}
