/*
 * Creates ShowPasswordRecoveryUseCase instances whose only dependency is a MemCacheHelper, fetched
 * from its provider on each get and passed to newInstance.
 */
package com.fenrofen.domain.usecase.home.new_home.alert;

import com.alrarix.utils.MemCacheHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ShowPasswordRecoveryUseCase_Factory implements Factory<ShowPasswordRecoveryUseCase> {
  private final Provider<MemCacheHelper> memCacheHelperProvider;

  public ShowPasswordRecoveryUseCase_Factory(Provider<MemCacheHelper> memCacheHelperProvider) {
    this.memCacheHelperProvider = memCacheHelperProvider;
  }

  @Override
  public ShowPasswordRecoveryUseCase get() {
    // The factory caches nothing, so each call builds a new use case. Whether the cache helper is
    // shared between those use cases depends on that provider's binding.
    return newInstance(memCacheHelperProvider.get());
  }

  public static ShowPasswordRecoveryUseCase_Factory create(
      Provider<MemCacheHelper> memCacheHelperProvider) {
    return new ShowPasswordRecoveryUseCase_Factory(memCacheHelperProvider);
  }

  public static ShowPasswordRecoveryUseCase newInstance(MemCacheHelper memCacheHelper) {
    return new ShowPasswordRecoveryUseCase(memCacheHelper);
  }
}
