/*
 * Supplies an AddonRepository on request: get() reads a Context from the held provider and passes
 * it to AddonModule.INSTANCE.provideAddonRepository, which builds the repository. The static
 * create and provideAddonRepository let callers build the factory from a Provider, or skip the
 * Provider and pass a Context directly.
 */
package com.fenrofen.di.home.new_home;

import android.content.Context;

import com.alrarix.repository.interfaces.AddonRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The empty scope metadata marks this binding as unscoped, and the qualifier entry records that
 * the Context it needs is the Hilt application Context binding.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AddonModule_ProvideAddonRepositoryFactory implements Factory<AddonRepository> {
  private final Provider<Context> contextProvider;

  public AddonModule_ProvideAddonRepositoryFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AddonRepository get() {
    // The provider is queried on every call, so nothing is cached here; each call runs the module
    // method again.
    return provideAddonRepository(contextProvider.get());
  }

  public static AddonModule_ProvideAddonRepositoryFactory create(
      Provider<Context> contextProvider) {
    return new AddonModule_ProvideAddonRepositoryFactory(contextProvider);
  }

  public static AddonRepository provideAddonRepository(Context context) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(AddonModule.INSTANCE.provideAddonRepository(context));
  }
}
