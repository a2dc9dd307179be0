/*
 * Wraps a MemCacheHelper in a MemCacheUseCase: each get() pulls a helper from the provider and
 * passes it to MemCacheHelperModule.INSTANCE.provideMemCacheUseCase. The static
 * provideMemCacheUseCase performs the same step for a caller that already holds a helper.
 */
package com.fenrofen.di.home.new_home;

import com.alrarix.utils.MemCacheHelper;
import com.fenrofen.domain.usecase.common.common.MemCacheUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MemCacheHelperModule_ProvideMemCacheUseCaseFactory implements Factory<MemCacheUseCase> {
  /**
   * Read on every get(); whether use cases share one cache helper depends on how the
   * MemCacheHelper binding is scoped, since its factory has no caching.
   */
  private final Provider<MemCacheHelper> memCacheHelperProvider;

  public MemCacheHelperModule_ProvideMemCacheUseCaseFactory(
      Provider<MemCacheHelper> memCacheHelperProvider) {
    this.memCacheHelperProvider = memCacheHelperProvider;
  }

  @Override
  public MemCacheUseCase get() {
    // Each call asks the module for a new use case, so none is cached here.
    return provideMemCacheUseCase(memCacheHelperProvider.get());
  }

  public static MemCacheHelperModule_ProvideMemCacheUseCaseFactory create(
      Provider<MemCacheHelper> memCacheHelperProvider) {
    return new MemCacheHelperModule_ProvideMemCacheUseCaseFactory(memCacheHelperProvider);
  }

  public static MemCacheUseCase provideMemCacheUseCase(MemCacheHelper memCacheHelper) {
    // Throws a NullPointerException if the module returns null, so a missing use case is caught at
    // injection time.
    return Preconditions.checkNotNullFromProvides(MemCacheHelperModule.INSTANCE.provideMemCacheUseCase(memCacheHelper));
  }
}
