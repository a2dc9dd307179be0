/*
 * Supplies DeepLinkSearchUseCase objects by calling the module's providesDeepLinkSearchUseCase,
 * which takes no arguments. Because of this, every create() call shares a single stateless factory
 * held in InstanceHolder.
 */
package com.fenrofen.di.home.deeplink.use_cases;

import com.fenrofen.domain.home.deeplink.DeepLinkSearchUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class DeepLinksUseCaseModule_ProvidesDeepLinkSearchUseCaseFactory implements Factory<DeepLinkSearchUseCase> {
  @Override
  public DeepLinkSearchUseCase get() {
    // Goes through the module on every call, so this shared factory does not reuse use case
    // objects itself.
    return providesDeepLinkSearchUseCase();
  }

  public static DeepLinksUseCaseModule_ProvidesDeepLinkSearchUseCaseFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DeepLinkSearchUseCase providesDeepLinkSearchUseCase() {
    // A null result from the module throws here.
    return Preconditions.checkNotNullFromProvides(DeepLinksUseCaseModule.INSTANCE.providesDeepLinkSearchUseCase());
  }

  public static final class InstanceHolder {
    private static final DeepLinksUseCaseModule_ProvidesDeepLinkSearchUseCaseFactory INSTANCE = new DeepLinksUseCaseModule_ProvidesDeepLinkSearchUseCaseFactory();

    private InstanceHolder() {
    }
  }
}
