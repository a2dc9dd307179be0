/*
 * Supplies DeepLinkMoodsUseCase objects to the dependency graph by delegating to the module's
 * providesDeepLinkMoodsUseCase, which takes no inputs. Because the factory holds no dependencies,
 * one shared factory object kept in InstanceHolder serves every caller.
 */
package com.fenrofen.di.home.deeplink.use_cases;

import com.fenrofen.domain.home.deeplink.DeepLinkMoodsUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class DeepLinksUseCaseModule_ProvidesDeepLinkMoodsUseCaseFactory implements Factory<DeepLinkMoodsUseCase> {
  @Override
  public DeepLinkMoodsUseCase get() {
    return providesDeepLinkMoodsUseCase();
  }

  public static DeepLinksUseCaseModule_ProvidesDeepLinkMoodsUseCaseFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DeepLinkMoodsUseCase providesDeepLinkMoodsUseCase() {
    // If the module method returns null, checkNotNullFromProvides throws instead of letting the
    // null into the graph.
    return Preconditions.checkNotNullFromProvides(DeepLinksUseCaseModule.INSTANCE.providesDeepLinkMoodsUseCase());
  }

  public static final class InstanceHolder {
    private static final DeepLinksUseCaseModule_ProvidesDeepLinkMoodsUseCaseFactory INSTANCE = new DeepLinksUseCaseModule_ProvidesDeepLinkMoodsUseCaseFactory();

    private InstanceHolder() {
    }
  }
}
