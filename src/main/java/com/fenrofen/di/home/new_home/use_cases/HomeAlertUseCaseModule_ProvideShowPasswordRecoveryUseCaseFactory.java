/*
 * Builds the password-recovery HomeAlertUseCase from a single dependency, the memory cache helper.
 * get() resolves it from the provider and the static method hands it to HomeAlertUseCaseModule,
 * whose result must not be null.
 */
package com.fenrofen.di.home.new_home.use_cases;

import com.alrarix.utils.MemCacheHelper;
import com.fenrofen.domain.usecase.home.new_home.alert.HomeAlertUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class HomeAlertUseCaseModule_ProvideShowPasswordRecoveryUseCaseFactory implements Factory<HomeAlertUseCase> {
  private final Provider<MemCacheHelper> memCacheHelperProvider;

  public HomeAlertUseCaseModule_ProvideShowPasswordRecoveryUseCaseFactory(
      Provider<MemCacheHelper> memCacheHelperProvider) {
    this.memCacheHelperProvider = memCacheHelperProvider;
  }

  @Override
  public HomeAlertUseCase get() {
    // The cache helper is resolved anew on each call, so this factory holds no reference to any
    // helper instance between calls.
    return provideShowPasswordRecoveryUseCase(memCacheHelperProvider.get());
  }

  public static HomeAlertUseCaseModule_ProvideShowPasswordRecoveryUseCaseFactory create(
      Provider<MemCacheHelper> memCacheHelperProvider) {
    return new HomeAlertUseCaseModule_ProvideShowPasswordRecoveryUseCaseFactory(memCacheHelperProvider);
  }

  public static HomeAlertUseCase provideShowPasswordRecoveryUseCase(
      MemCacheHelper memCacheHelper) {
    // NullPointerException is thrown if the module returns null; a non-null use case is returned
    // unchanged.
    return Preconditions.checkNotNullFromProvides(HomeAlertUseCaseModule.INSTANCE.provideShowPasswordRecoveryUseCase(memCacheHelper));
  }
}
