/*
 * Builds an AddonRepositoryImpl from the application Context. get() unwraps the context provider
 * and delegates to AddonRepositoryImplKModule.INSTANCE, and create() wraps a provider in a new
 * factory.
 */
package com.fenrofen.di.common;

import android.content.Context;

import com.alrarix.repository.AddonRepositoryImpl;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AddonRepositoryImplKModule_ProvideAddonRepositoryImplModuleFactory implements Factory<AddonRepositoryImpl> {
  /**
   * The QualifierMetadata above marks this as the application Context. It is asked for a value
   * anew on every get().
   */
  private final Provider<Context> contextProvider;

  public AddonRepositoryImplKModule_ProvideAddonRepositoryImplModuleFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AddonRepositoryImpl get() {
    return provideAddonRepositoryImplModule(contextProvider.get());
  }

  public static AddonRepositoryImplKModule_ProvideAddonRepositoryImplModuleFactory create(
      Provider<Context> contextProvider) {
    return new AddonRepositoryImplKModule_ProvideAddonRepositoryImplModuleFactory(contextProvider);
  }

  public static AddonRepositoryImpl provideAddonRepositoryImplModule(Context context) {
    // The static form takes a Context directly, so code that already holds one can build the
    // repository without a provider. A null result still fails here.
    return Preconditions.checkNotNullFromProvides(AddonRepositoryImplKModule.INSTANCE.provideAddonRepositoryImplModule(context));
  }
}
