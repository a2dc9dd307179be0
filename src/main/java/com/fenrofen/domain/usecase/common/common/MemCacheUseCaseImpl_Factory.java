/*
 * Creates MemCacheUseCaseImpl objects for Dagger from a MemCacheHelper provider. create() or the
 * constructor stores the provider. Each get() resolves the provider and passes the helper through
 * newInstance to the constructor.
 */
package com.fenrofen.domain.usecase.common.common;

import com.alrarix.utils.MemCacheHelper;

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
public final class MemCacheUseCaseImpl_Factory implements Factory<MemCacheUseCaseImpl> {
  private final Provider<MemCacheHelper> memCacheHelperProvider;

  public MemCacheUseCaseImpl_Factory(Provider<MemCacheHelper> memCacheHelperProvider) {
    this.memCacheHelperProvider = memCacheHelperProvider;
  }

  @Override
  public MemCacheUseCaseImpl get() {
    // The helper is fetched when get() is called, not when the factory is built. Each new
    // MemCacheUseCaseImpl therefore receives whatever the provider returns at that moment.
    return newInstance(memCacheHelperProvider.get());
  }

  public static MemCacheUseCaseImpl_Factory create(
      Provider<MemCacheHelper> memCacheHelperProvider) {
    return new MemCacheUseCaseImpl_Factory(memCacheHelperProvider);
  }

  // Bypasses the provider for callers that already hold a MemCacheHelper.
  public static MemCacheUseCaseImpl newInstance(MemCacheHelper memCacheHelper) {
    return new MemCacheUseCaseImpl(memCacheHelper);
  }
}
