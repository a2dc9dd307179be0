/*
 * Builds DeepLinkSuscriptionUseCase objects from a DiskUtility and an Android Context. get() pulls
 * one value from each stored Provider and forwards both to the module's provider method, which
 * does the construction. The qualifier metadata marks the Context input as the ApplicationContext
 * binding.
 */
package com.fenrofen.di.home.deeplink.use_cases;

import android.content.Context;

import com.fenrofen.domain.home.deeplink.DeepLinkSuscriptionUseCase;
import com.draralor.imk.disk.DiskUtility;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class DeepLinksUseCaseModule_ProvidesDeepLinkSuscriptionUseCaseFactory implements Factory<DeepLinkSuscriptionUseCase> {
  private final Provider<DiskUtility> diskUtilityProvider;

  /**
   * Filled from the ApplicationContext binding recorded on the class, so the use case receives the
   * application-wide Context.
   */
  private final Provider<Context> contextProvider;

  public DeepLinksUseCaseModule_ProvidesDeepLinkSuscriptionUseCaseFactory(
      Provider<DiskUtility> diskUtilityProvider, Provider<Context> contextProvider) {
    this.diskUtilityProvider = diskUtilityProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public DeepLinkSuscriptionUseCase get() {
    // Following argument order, the DiskUtility provider is queried before the Context provider,
    // and both are asked again on each call.
    return providesDeepLinkSuscriptionUseCase(diskUtilityProvider.get(), contextProvider.get());
  }

  public static DeepLinksUseCaseModule_ProvidesDeepLinkSuscriptionUseCaseFactory create(
      Provider<DiskUtility> diskUtilityProvider, Provider<Context> contextProvider) {
    return new DeepLinksUseCaseModule_ProvidesDeepLinkSuscriptionUseCaseFactory(diskUtilityProvider, contextProvider);
  }

  public static DeepLinkSuscriptionUseCase providesDeepLinkSuscriptionUseCase(
      DiskUtility diskUtility, Context context) {
    // Throws on a null module result instead of returning it.
    return Preconditions.checkNotNullFromProvides(DeepLinksUseCaseModule.INSTANCE.providesDeepLinkSuscriptionUseCase(diskUtility, context));
  }
}
